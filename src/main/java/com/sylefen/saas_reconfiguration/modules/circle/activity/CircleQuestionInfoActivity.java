/*
 * Shows the detail screen for one question and its paged answers. It reads a subject id from the
 * launch intent and fetches the question. `initHeaderStuff` then fills a list header with the
 * author, text, up to nine images, invited users, reward and circle card. The answers load page by
 * page into the refresh list through the inner `SubjectAdapter`, which wraps the shared `subjects`
 * list. `question` stays null until the first successful `loadQuestion`, and most header methods
 * dereference it, so the first load chains question then answers. EventBus events reload the
 * question, reload the answers or update the join button, while favourite, join and delete actions
 * call the API and patch the local copy.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.constraint.ConstraintLayout;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.function.list.RefreshListView;
import com.sylefen.saas_reconfiguration.function.picture.activity.PictureViewerActivity;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.circle.bean.DiscussQuestionVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.DiscussSubject2MiniVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;
import com.sylefen.saas_reconfiguration.view.V4_NewHotSwitchView;

import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.dialog.RewardTipsDialog;
import com.sylefen.saas_reconfiguration.modules.circle.event.AnswerUpdateEvent;
import com.sylefen.saas_reconfiguration.modules.circle.event.CircleJoinEvent;
import com.sylefen.saas_reconfiguration.modules.circle.event.CircleStatusEvent;
import com.sylefen.saas_reconfiguration.modules.circle.event.QuestionUpdateEvent;
import com.sylefen.saas_reconfiguration.modules.circle.util.HtmlTextRenderer;
import com.sylefen.saas_reconfiguration.modules.circle.util.UserInfoBinder;
import com.sylefen.saas_reconfiguration.lib.color.helper.ViewColorHelper;
import com.sylefen.saas_reconfiguration.commonUtils.EventBusUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TextSizeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 问题详情
 */
public class CircleQuestionInfoActivity extends BaseActivity {
	@BindView(id = R.id.mHeader)
	public TitleBar				titleBar;							// 标题栏
	@BindView(id = R.id.mListView)
	public RefreshListView		listView;							// 主内容
	@BindView(id = R.id.mViewDivider)
	public View					dividerView;						// 分割线
	@BindView(id = R.id.mLayoutBottom)
	public LinearLayout			bottomLayout;						// 底部布局
	@BindView(id = R.id.mTvCollection)
	public ColorTextView		collectButton;						// 收藏
	@BindView(id = R.id.mTvPostAnswer)
	public ColorTextView		postAnswerButton;					// 回答按钮

	/**
	 * Inflated in initViews and added as the list header; every field in the header section below
	 * is looked up inside it.
	 */
	public View					headerView;							// 列表头部
	/**
	 * Lives inside the header, not the list, and finishListLoading shows it only while subjects is
	 * empty.
	 */
	public View					emptyView;							// 空白视图
	/**
	 * 1-based answer page. It is reset to 1 on refresh, on sort change and on AnswerUpdateEvent,
	 * raised before a load-more request, and lowered again when that request fails.
	 */
	public int					page			= 1;
	/**
	 * Also the load-more threshold: a returned page shorter than this turns load-more off.
	 */
	public final int			pageSize		= 20;
	public SubjectAdapter		subjectAdapter;						// 帖子适配器

	/**
	 * Replaced as a whole on each successful loadQuestion; null before the first one, so
	 * question-dependent handlers either check for null or run only after loading.
	 */
	public DiscussQuestionVo	question;								// 问题信息

	// *** 头部分区 ***
	public LinearLayout			questionLayout;						// 问题信息布局
	public ImageView			userAvatar;						// 用户头像
	public TextView				userName;							// 用户昵称
	public TextView				timeText;							// 时间文字信息
	public ImageView			expertIcon;						// 专家icon
	public ImageView			teacherBadge;						// 企业讲师-用户icon
	public TextView				titleText;							// 标题
	public View					rewardNoBestAnswer;					// 尚无最佳答案
	public View					bestAnswerLayout;					// 最佳答案显示
	public ImageView			bestAnswerAvatar;					// 最佳答案用户头像
	public TextView				bestAnswerUserName;				// 最佳答案用户昵称
	public TextView				rewardNumber;						// 悬赏数值
	public TextView				contentText;							// 内容
	public TextView				expandButton;						// 展开按钮
	public TextView				atUserText;						// 顶部@用户名
	public LinearLayout			imageContent;						// 帖子图片布局
	public ConstraintLayout		imageLine1;							// 显示图片的第1行
	public ConstraintLayout		imageLine2;							// 显示图片的第2行
	public ConstraintLayout		imageLine3;							// 显示图片的第3行
	/**
	 * Nine slots in three rows of three: pic01 to pic03 in imageLine1, pic04 to pic06 in
	 * imageLine2, pic07 to pic09 in imageLine3.
	 */
	public ImageView			pic01;
	public ImageView			pic02;
	public ImageView			pic03;
	public ImageView			pic04;
	public ImageView			pic05;
	public ImageView			pic06;
	public ImageView			pic07;
	public ImageView			pic08;
	public ImageView			pic09;
	public LinearLayout			rewardLayout;						// 悬赏信息布局
	public View					rewardTips;						// 悬赏帮助icon
	public TextView				collectionNumber;					// 收藏数量显示
	public TextView				answerCount;						// 回答总数显示
	public ImageView			circleIcon;						// 问题所在圈子icon
	public TextView				circleNameBig;						// 圈子名称
	public TextView				circleInfo;						// 圈子信息
	public ColorTextView		joinCircleButton;					// 加入圈子按钮
	public View					circleInfoLayout;					// 圈子信息布局
	public TextView				circleNameSmall;					// 已加入圈子的名称
	public V4_NewHotSwitchView	hotSwitch;
	// *** 头部分区 ***

	@Override
	public void initLayout() {
		setContentView(R.layout.circle_question_info_activity);
	}

	/**
	 * The id travels as the "subjectId" long extra; initViews closes the screen if it is below 1.
	 */
	public static void launch(Context context, long subjectId) {
		Intent intent = new Intent(context, CircleQuestionInfoActivity.class);
		intent.putExtra("subjectId", subjectId);
		context.startActivity(intent);
	}

	@Override
	public void initViews() {
		super.initViews();
		// A missing extra yields 0, so the check below rejects both an absent and a non-positive
		// id. It returns before registerEventBus, so a rejected screen never subscribes.
		subjectId = getIntent().getLongExtra("subjectId", 0);
		if (subjectId < 1) {
			showToast(getString(R.string.scho_data_error));
			finish();
			return;
		}
		// Required for the @Subscribe handlers further down to receive events.
		registerEventBus();

		// titleBar
		titleBar.setTitleAndCallback(getString(R.string.circle_question_info_activity_012), new TitleBar.TitleBarListener() {
			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onRightClick() {
				super.onRightClick();
				showActionMenu();
			}

			@Override
			public void onTitleClick() {
				super.onTitleClick();
				// Tapping the title jumps the answer list back to the top.
				CommonUtil.scrollToTop(listView);
			}

		});

		// 头部，头部分区初始化
		headerView = LayoutInflater.from(context).inflate(R.layout.circle_question_info_activity_header, null);
		questionLayout = (LinearLayout) findView(headerView, R.id.mLayoutQuestion);
		userAvatar = (ImageView) findView(headerView, R.id.mIvAvatar);
		userName = (TextView) findView(headerView, R.id.mTvUserName);
		expertIcon = (ImageView) findView(headerView, R.id.mIvExpert);
		teacherBadge = (ImageView) findView(headerView, R.id.mIvTeacherBadge);
		timeText = (TextView) findView(headerView, R.id.mTvTime);
		titleText = (TextView) findView(headerView, R.id.mTvTitle);
		contentText = (TextView) findView(headerView, R.id.mTvContent);
		imageContent = (LinearLayout) findView(headerView, R.id.mLayoutImageContent);// 图片所在层
		imageLine1 = (ConstraintLayout) findView(headerView, R.id.mLayoutImageLine1);// 第1行
		pic01 = (ImageView) findView(headerView, R.id.mIvPic01);
		pic02 = (ImageView) findView(headerView, R.id.mIvPic02);
		pic03 = (ImageView) findView(headerView, R.id.mIvPic03);
		imageLine2 = (ConstraintLayout) findView(headerView, R.id.mLayoutImageLine2);// 第2行
		pic04 = (ImageView) findView(headerView, R.id.mIvPic04);
		pic05 = (ImageView) findView(headerView, R.id.mIvPic05);
		pic06 = (ImageView) findView(headerView, R.id.mIvPic06);
		imageLine3 = (ConstraintLayout) findView(headerView, R.id.mLayoutImageLine3);// 第3行
		pic07 = (ImageView) findView(headerView, R.id.mIvPic07);
		pic08 = (ImageView) findView(headerView, R.id.mIvPic08);
		pic09 = (ImageView) findView(headerView, R.id.mIvPic09);

		circleIcon = (ImageView) findView(headerView, R.id.mIvCircleIcon);
		circleNameBig = (TextView) findView(headerView, R.id.mTvCircleNameBig);
		circleInfo = (TextView) findView(headerView, R.id.mTvCircleInfo);
		joinCircleButton = (ColorTextView) findView(headerView, R.id.mTvJoinCircle);

		atUserText = (TextView) findView(headerView, R.id.mTvAtUser);
		collectionNumber = (TextView) findView(headerView, R.id.mTvCollectionNumber);

		expandButton = (TextView) findView(headerView, R.id.mTvExpend);
		circleInfoLayout = findView(headerView, R.id.mLayoutCircleInfo);
		circleNameSmall = (TextView) findView(headerView, R.id.mTvCircleNameSmall);
		rewardLayout = (LinearLayout) findView(headerView, R.id.mLayoutReward);
		rewardTips = findView(headerView, R.id.mIvRewardTips);
		rewardNoBestAnswer = findView(headerView, R.id.mTvRewardNoBestAnswer);
		bestAnswerLayout = findView(headerView, R.id.mLayoutBestAnswer);
		bestAnswerAvatar = (ImageView) findView(headerView, R.id.mIvBeastAnswerUserAvatar);
		bestAnswerUserName = (TextView) findView(headerView, R.id.mTvBestAnswerUserUserName);
		rewardNumber = (TextView) findView(headerView, R.id.mTvRewardNumber);
		emptyView = findView(headerView, R.id.mEmptyView);

		answerCount = (TextView) findView(headerView, R.id.mTvAnswerCount);
		hotSwitch = (V4_NewHotSwitchView) findView(headerView, R.id.mNewHotSwitch);

		// 其它初始化
		listView.addHeaderView(headerView);
		subjectAdapter = new SubjectAdapter(context, subjects);
		listView.setAdapter(subjectAdapter);
		listView.setRefreshListener(new RefreshListView.RefreshListener() {
			@Override
			public void onRefresh() {
				// 顶部刷新
				showLoading();
				// Resetting to page 1 makes loadSubjects clear the old answers on success instead
				// of appending.
				page = 1;
				loadSubjects();
			}

			@Override
			public void onLoadMore() {
				// 底部加载更多
				page++;
				loadSubjects();
			}
		});
		listView.addScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Passes the first visible item index, which handleListScroll uses to pick the
				// divider and the title-bar text.
				handleListScroll(firstVisibleItem);
			}
		});

		// Font level comes from a user preference with default 0 and is applied only to the header
		// title and content.
		TextSizeUtils.setFontSizeLevel(UserPrefs.getInt("V4U034", 0));
		TextSizeUtils.applyFontSize(titleText);
		TextSizeUtils.applyFontSize(contentText);

		// All these views route to this activity's onClick, which dispatches by view identity.
		collectButton.setOnClickListener(this);
		postAnswerButton.setOnClickListener(this);
		expandButton.setOnClickListener(this);
		circleNameSmall.setOnClickListener(this);
		circleInfoLayout.setOnClickListener(this);
		joinCircleButton.setOnClickListener(this);
		rewardTips.setOnClickListener(this);

		ViewColorHelper.setStrokeColor(postAnswerButton, ThemeUtils.getPrimaryColor(), true);
		ViewColorHelper.setPressedColor(postAnswerButton, ThemeUtils.getPrimaryColor(), true);
		ViewColorHelper.setSolidColor(collectButton, ThemeUtils.getPrimaryColor(), true);

		// Changing the new/hot switch reloads answers from page 1 in the new order.
		hotSwitch.setCallback(new V4_NewHotSwitchView.Callback() {
			@Override
			public void onChanged(boolean isNew) {
				showLoading();
				page = 1;
				loadSubjects();
			}
		});
		showLoading();
		// Passing false makes a successful question load go on to load the first answer page.
		loadQuestion(false);
	}

	public final void initHeaderStuff() {
		// An edit flag of 1 shows the more icon that leads to showActionMenu; otherwise the right
		// image is cleared.
		if (question.getCanEditFlag() == 1) {
			titleBar.setRightImage(R.drawable.nav_btn_more);
		} else {
			titleBar.setRightImage(0);
		}
		UserInfoBinder.bind(context, question.getUser(), 0, question.getSubjectId(), userAvatar, userName, expertIcon, teacherBadge);

		timeText.setText(TimeUtils.formatTime(context, question.getCreateDate()));

		if (TextUtils.isEmpty(question.getTitle())) {
			titleText.setVisibility(View.GONE);
		} else {
			titleText.setText(question.getTitle());
			titleText.setVisibility(View.VISIBLE);
		}

		// content&image
		String content = question.getContent();
		// A null content leaves the earlier values in place, so rawContent is never null when the
		// StringBuilder below is built from it.
		if (content != null) {
			rawContent = content;
			displayContent = content;
		}
		final List<String> imageUrls = question.getImgURLs();
		// displayContent is the text plus one marker string per image. For example, text "abc"
		// with 2 images becomes "abc" followed by the marker twice; text alone leaves it equal to
		// rawContent.
		StringBuilder sb = new StringBuilder(rawContent);
		boolean fullTheme = false;// 为了计算折叠/展开按钮用
		if (imageUrls != null && imageUrls.size() > 0) {
			for (int i = 0; i < imageUrls.size(); i++) {
				sb.append(getString(R.string.circle_question_info_activity_022));
			}
			displayContent = sb.toString();
			fullTheme = true;
		}

		// With images the collapsed view is always 3 lines with the expand button shown. With
		// neither text nor images the content is hidden. With text only, the button appears just
		// when the text is too long.
		if (fullTheme) {
			contentText.setMaxLines(3);
			contentText.setText(displayContent);
			expandButton.setVisibility(View.VISIBLE);
		} else if (TextUtils.isEmpty(rawContent)) {
			contentText.setVisibility(View.GONE);
			expandButton.setVisibility(View.INVISIBLE);
		} else {
			contentText.setMaxLines(4);
			contentText.setText(rawContent);
			expandButton.setVisibility(View.INVISIBLE);
			// Line count is known only after layout, hence the post. A 5-line text is cut to 3
			// lines with the button shown, while a 2-line text stays whole with the button hidden.
			contentText.post(new Runnable() {
				@Override
				public void run() {
					if (contentText.getLineCount() > 3) {
						contentText.setMaxLines(3);
						expandButton.setVisibility(View.VISIBLE);
					}
				}
			});
		}

		if (imageUrls != null && imageUrls.size() > 0) {
			// 处理图片
			List<ImageView> imageViews = new ArrayList<ImageView>();
			// Rows follow the image count: 1–3 use row 1, 4–6 use rows 1–2, and 7 or more use all
			// three. For example, 5 images fill pic01–pic05 and leave pic06 invisible.
			if (imageUrls.size() < 4) {
				// 只显示到第1行
				imageViews.add(pic01);
				imageViews.add(pic02);
				imageViews.add(pic03);
				imageLine1.setVisibility(View.VISIBLE);
				imageLine2.setVisibility(View.GONE);
				imageLine3.setVisibility(View.GONE);
			} else if (imageUrls.size() < 7) {
				// 只显示到第2行
				imageViews.add(pic01);
				imageViews.add(pic02);
				imageViews.add(pic03);
				imageViews.add(pic04);
				imageViews.add(pic05);
				imageViews.add(pic06);
				imageLine1.setVisibility(View.VISIBLE);
				imageLine2.setVisibility(View.VISIBLE);
				imageLine3.setVisibility(View.GONE);
			} else {
				// 显示到第3行
				imageViews.add(pic01);
				imageViews.add(pic02);
				imageViews.add(pic03);
				imageViews.add(pic04);
				imageViews.add(pic05);
				imageViews.add(pic06);
				imageViews.add(pic07);
				imageViews.add(pic08);
				imageViews.add(pic09);
				imageLine1.setVisibility(View.VISIBLE);
				imageLine2.setVisibility(View.VISIBLE);
				imageLine3.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < imageViews.size(); i++) {
				if (i >= imageUrls.size()) {
					// INVISIBLE rather than GONE keeps the empty slots' space so the shown
					// thumbnails stay in their grid positions.
					imageViews.get(i).setVisibility(View.INVISIBLE);
				} else {
					// Copied to a final local for the listener. The viewer receives the full URL
					// list, so with more than 9 images it can page past the nine thumbnails shown.
					final int index = i;
					ImageView img = imageViews.get(index);
					ImageLoader.loadImage(img, imageUrls.get(index));
					img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Saving in the viewer follows a module preference that defaults to
							// true.
							boolean allow = ModulePrefs.getBoolean("V4M171", true);
							PictureViewerActivity.Builder data = new PictureViewerActivity.Builder()
								.setImages(imageUrls)
								.setPosition(index)
								.setSaveEnabled(allow)
								.setIndicatorEnabled(true);
							PictureViewerActivity.start(context, data);
						}
					});
					img.setVisibility(View.VISIBLE);
				}
			}
		}

		if (CommonUtil.isEmpty(question.getInviteeUsers())) {
			atUserText.setVisibility(View.GONE);
		} else {
			// Builds "@a  @b" with two spaces between names; the delete below trims the trailing
			// separator after the last name.
			StringBuilder _sb = new StringBuilder();
			for (UserInfo3rdVo user : question.getInviteeUsers()) {
				_sb.append("@").append(user.getNickName()).append("  ");
			}
			_sb.delete(_sb.length() - 2, _sb.length());// 去掉最后的2个空格
			if (TextUtils.isEmpty(_sb.toString())) {
				atUserText.setVisibility(View.GONE);
			} else {
				atUserText.setText(_sb.toString());
				atUserText.setVisibility(View.VISIBLE);
			}
		}

		updateFavoriteCount();

		if (question.getGroupBaseVo() != null) {
			circleNameSmall.setText(question.getGroupBaseVo().getName());
			ImageLoader.loadImage(circleIcon, question.getGroupBaseVo().getIconURL());

			circleNameBig.setText(question.getGroupBaseVo().getName());
			// The circle summary combines the member count, the subject count (a string parsed
			// with default 0) and the question count into one formatted line.
			int count1 = question.getGroupBaseVo().getMembersCount();
			int count2 = CommonUtil.parseInt(question.getGroupBaseVo().getSubjectsCount(), 0);
			int count3 = question.getGroupBaseVo().getQuestionCount();
			circleInfo.setText(getString(R.string.circle_question_info_activity_023, count1, count2, count3));
		}
		// True here so the circle section is chosen from the join status: the small name link when
		// joined, the full card otherwise.
		updateJoinState(true);

		// The reward panel appears only for a positive award. Inside it, either the best-answer
		// user or the no-best-answer note is shown, depending on isHadAdopt.
		if (question.getAdoptAward() > 0) {
			rewardNumber.setText(question.getAdoptAward() + "");
			if (question.isHadAdopt()) {
				// 有最佳回答
				rewardNoBestAnswer.setVisibility(View.GONE);
				bestAnswerLayout.setVisibility(View.VISIBLE);
				if (question.getAnswerUser() != null) {
					ImageLoader.loadAvatar(bestAnswerAvatar, question.getAnswerUser().getAvasterURL(), question.getAnswerUser().getSex());
					bestAnswerUserName.setText(question.getAnswerUser().getNickName());
				}
			} else {
				// 还没有选择最佳回答
				rewardNoBestAnswer.setVisibility(View.VISIBLE);
				bestAnswerLayout.setVisibility(View.GONE);
			}
			rewardLayout.setVisibility(View.VISIBLE);
		} else {
			rewardLayout.setVisibility(View.GONE);
		}

		updateFavoriteButton();
		answerCount.setText(getString(R.string.circle_question_info_activity_020, question.getAnswerCount()));

		// The bottom bar and the question block become visible only here, after all header data is
		// bound.
		bottomLayout.setVisibility(View.VISIBLE);
		questionLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Join status 2 gets a fixed grey button with the joined text, 1 the same colour with the
	 * pending text, and any other value the primary colour with the join text. With init false,
	 * only the button changes and the small-name/card choice is left as it was.
	 */
	public final void updateJoinState(boolean init) {
		if (question.getGroupBaseVo() == null) {
			return;
		}
		if (question.getGroupBaseVo().getJoinStatus() == 2) {
			// 已经加入
			ViewColorHelper.setSolidColor(joinCircleButton, Color.parseColor("#CCCCCC"), true);
			joinCircleButton.setText(getString(R.string.circle_question_info_activity_016));
		} else if (question.getGroupBaseVo().getJoinStatus() == 1) {
			// 正在审核中
			ViewColorHelper.setSolidColor(joinCircleButton, Color.parseColor("#CCCCCC"), true);
			joinCircleButton.setText(getString(R.string.circle_question_info_activity_017));
		} else {
			// 从未申请过
			ViewColorHelper.setSolidColor(joinCircleButton, ThemeUtils.getPrimaryColor(), true);
			joinCircleButton.setText(getString(R.string.circle_question_info_activity_015));
		}

		if (init) {
			// Only this branch swaps between the small circle name and the full circle card.
			if (question.getGroupBaseVo().getJoinStatus() == 2) {
				// 已经加入
				circleNameSmall.setVisibility(View.VISIBLE);
				circleInfoLayout.setVisibility(View.GONE);
			} else {
				// 其他情况
				circleNameSmall.setVisibility(View.GONE);
				circleInfoLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	public final void updateFavoriteButton() {
		// Text and colour follow isDoYouFavorite, so callers flip that flag first and then call
		// this.
		if (question.isDoYouFavorite()) {
			// 已收藏，改为取消收藏样式
			collectButton.setText(getString(R.string.circle_question_info_activity_013));
			ViewColorHelper.setSolidColor(collectButton, ThemeUtils.getSecondaryColor(), true);
		} else {
			// 还没收藏，恢复收藏样式
			collectButton.setText(getString(R.string.circle_question_info_activity_002));
			ViewColorHelper.setSolidColor(collectButton, ThemeUtils.getPrimaryColor(), true);
		}
	}

	public final void updateFavoriteCount() {
		// Guards against calls made before the first question load.
		if (question == null) {
			return;
		}
		int favoriteCount = question.getFavoriteCount();
		collectionNumber.setText(getString(R.string.circle_question_info_activity_014, favoriteCount));
	}

	/** 展开、收起内容 */
	public boolean expanded = false;

	/**
	 * Collapsed shows displayContent, where the images are stood for by marker text, at 3 lines
	 * and hides the image block. Expanded shows rawContent without a line limit and reveals the
	 * image block only when the question has images.
	 */
	public final void toggleContent() {
		if (expanded) {
			// 收起
			expanded = false;
			contentText.setText(displayContent);
			contentText.setMaxLines(3);

			contentText.setVisibility(View.VISIBLE);
			imageContent.setVisibility(View.GONE);

			expandButton.setText(getString(R.string.course_theme_activity_012));
			expandButton.setSelected(false);
		} else {
			// 展开
			expanded = true;
			contentText.setText(rawContent);
			contentText.setMaxLines(Integer.MAX_VALUE);
			// On expand, text-free questions hide the text view, so only the images appear.
			if (TextUtils.isEmpty(rawContent)) {
				contentText.setVisibility(View.GONE);
			}
			List<String> imageUrls = question.getImgURLs();
			if (imageUrls != null && imageUrls.size() > 0) {
				imageContent.setVisibility(View.VISIBLE);
			}

			expandButton.setText(getString(R.string.course_theme_activity_013));
			expandButton.setSelected(true);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(QuestionUpdateEvent event) {
		// Only events for this screen's subject are handled. The reload passes true so the answer
		// list is left untouched.
		if (event == null) {
			return;
		}
		if (subjectId != event.getSubjectId()) {
			return;
		}

		showLoading();
		loadQuestion(true);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AnswerUpdateEvent event) {
		if (event == null) {
			return;
		}
		if (subjectId != event.getSubjectId()) {
			return;
		}

		// An answer change reloads the first page, which replaces the whole list.
		showLoading();
		page = 1;
		loadSubjects();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CircleStatusEvent event) {
		if (event == null || event.getCircle() == null) {
			return;
		}
		if (question == null || question.getGroupBaseVo() == null) {
			return;
		}
		// Matching uses equals on the group ids. Only the button is refreshed, so the circle card
		// stays where it is.
		if (!event.getCircle().getGroupId().equals(question.getGroupBaseVo().getGroupId())) {
			return;
		}
		question.getGroupBaseVo().setJoinStatus(event.getCircle().getJoinStatus());
		updateJoinState(false);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CircleJoinEvent event) {
		if (event == null || event.getCircle() == null) {
			return;
		}
		if (question == null || question.getGroupBaseVo() == null) {
			return;
		}
		if (!event.getCircle().getGroupId().equals(question.getGroupBaseVo().getGroupId())) {
			return;
		}
		question.getGroupBaseVo().setJoinStatus(event.getCircle().getJoinStatus());
		// Unlike the status event, this passes true, so a join reported elsewhere also swaps the
		// card for the small circle name.
		updateJoinState(true);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == collectButton) {
			// Only the favourite toggle skips taps that isFastClick flags, which keeps quick
			// repeat taps from sending both an add and a remove.
			if (CommonUtil.isFastClick()) {
				return;
			}
			if (question.isDoYouFavorite()) {
				removeFavorite();
			} else {
				addFavorite();
			}
		} else if (view == postAnswerButton) {
			PostAnswerActivity.launch(context, question.getSubjectId(), question.getTitle());
		} else if (view == expandButton) {
			toggleContent();
		} else if (view == circleNameSmall || view == circleInfoLayout) {
			openCircle();
		} else if (view == joinCircleButton) {
			joinCircle();
		} else if (view == rewardTips) {
			// 显示悬赏帮助说明
			new RewardTipsDialog(context).show();
		}
	}

	/** 问题ID */
	public long								subjectId		= 0L;
	/**
	 * Final because the adapter holds this exact instance; it must be changed in place, never
	 * reassigned.
	 */
	public final List<DiscussSubject2MiniVo>	subjects		= new ArrayList<DiscussSubject2MiniVo>();
	/** 纯文字内容（不包括图片对应的指定字符串） */
	public String							rawContent	= "";
	/** 带标识图片的内容（包含图片对应的指定字符串） */
	public String							displayContent	= "";
	/**
	 * Records which title the bar shows, so handleListScroll calls setTitle only when the choice
	 * changes.
	 */
	public boolean							titleShown	= false;

	/** 加载问题信息 */
	public final void loadQuestion(final boolean refreshEvent) {
		ApiClient.getQuestionInfo(subjectId, new ApiCallback() {
			@Override
			public void onFailure(int errorCode, String errorMessage) {
				dismissLoading();
				showToast(errorMessage);
			}

			@Override
			public void onSuccess(String resultJson, int resultCode, String message) {
				question = JsonUtils.parseObject(resultJson, DiscussQuestionVo.class);
				initHeaderStuff();
				if (refreshEvent) {
					// 刷新事件触发的显示刷新
					dismissLoading();
				} else {
					loadSubjects();// 加载帖子列表
				}
			}
		});
	}

	/** 加载帖子列表 */
	public final void loadSubjects() {
		// "01" is sent when the new tab is selected and "02" otherwise.
		String order = hotSwitch.isNewSelected() ? "01" : "02";
		ApiClient.getAnswerList(subjectId, order, page, pageSize, new ApiCallback() {
			@Override
			public void onFailure(int errorCode, String errorMessage) {
				if (page > 1) {
					// Undoes the increment from onLoadMore, so a failed page is requested again;
					// page 1 is never lowered.
					page--;
				}
				finishListLoading();
				showToast(errorMessage);
			}

			@Override
			public void onSuccess(String resultJson, int resultCode, String message) {
				// Page 1 replaces the list and later pages append.
				if (page == 1) {
					subjects.clear();
				}
				List<DiscussSubject2MiniVo> list = JsonUtils.parseList(resultJson, DiscussSubject2MiniVo[].class);
				// Load-more stays on only for a full page: 20 items leave it enabled, while 13
				// disable it.
				listView.setLoadMoreAble(list.size() >= pageSize);
				subjects.addAll(list);
				subjectAdapter.notifyDataSetChanged();

				// The answer count label is refreshed with the resultCode from each page response.
				answerCount.setText(getString(R.string.circle_question_info_activity_020, resultCode));

				finishListLoading();
			}
		});
	}

	/**
	 * The argument is the first visible item index. Index 0 keeps the default title and hides the
	 * divider. Index 1 shows the question title once the header's top has moved further than the
	 * title view's bottom. Index 2 or more always shows the question title.
	 */
	public final void handleListScroll(int scrollState) {
		CommonUtil.setVisible(dividerView, scrollState > 0);
		if (question == null) {
			return;
		}
		boolean show = false;
		if (scrollState > 1) {
			show = true;
		} else {
			if (!show && scrollState > 0 && Math.abs(headerView.getTop()) > titleText.getBottom()) {
				show = true;
			}
		}
		if (show) {
			if (!titleShown) {
				titleShown = true;
				titleBar.setTitle(question.getTitle());
			}
		} else {
			if (titleShown) {
				titleShown = false;
				titleBar.setTitle(getString(R.string.circle_question_info_activity_012));
			}
		}
	}

	/** 完成列表刷新 */
	public final void finishListLoading() {
		dismissLoading();
		listView.stopRefresh();
		listView.stopLoadMore();
		CommonUtil.setVisible(emptyView, CommonUtil.isEmpty(subjects));
	}

	/**
	 * Opens the circle screen with the question's circle object as the "circle" extra; it does
	 * nothing without a loaded question or circle.
	 */
	public final void openCircle() {
		if (question == null) {
			return;
		}
		MyCircleVo circle = question.getGroupBaseVo();
		if (circle == null) {
			return;
		}
		startActivity(new Intent(context, CircleCircleInfoActivity.class).putExtra("circle", circle));
	}

	/** 加入圈子 */
	public final void joinCircle() {
		if (question == null) {
			return;
		}
		final MyCircleVo circle = question.getGroupBaseVo();
		if (circle == null) {
			return;
		}
		if (circle.getJoinStatus() == 2) {
			// 已经加入，不需要执行加圈操作
			return;
		}
		showLoading();
		ApiRequests.setGroupJoined(circle.getGroupId(), true, new ApiCallback() {
			@Override
			public void onFailure(int errorCode, String errorMessage) {
				dismissLoading();
				showToast(errorMessage);
			}

			@Override
			public void onSuccess(String resultJson, int resultCode, String message) {
				dismissLoading();
				int status = CommonUtil.parseInt(resultJson, 0);
				if (status == 2) {
					// 直接加入成功
					circle.setJoinStatus(2);
					EventBusUtils.notifyCircleJoined(circle);
					// False keeps the card in place and refreshes only the button text and colour.
					updateJoinState(false);
				} else if (status == 1) {
					// 等待验证，申请成功
					circle.setJoinStatus(1);
					updateJoinState(false);
				} else {
					showToast(getString(R.string.circle_list_adapter_007));
				}
			}
		});
	}

	/**
	 * On success the flag and count are patched locally, without refetching the question.
	 */
	public final void addFavorite() {
		ApiClient.addCollection(String.valueOf(subjectId), "4", new ApiCallback() {
			@Override
			public void onFailure(int errorCode, String errorMessage) {
				showToast(errorMessage);
			}

			@Override
			public void onSuccess(String resultJson, int resultCode, String message) {
				showToast(getString(R.string.circle_question_info_activity_011));
				question.setDoYouFavorite(true);
				question.setFavoriteCount(question.getFavoriteCount() + 1);
				updateFavoriteButton();
				updateFavoriteCount();
			}
		});
	}

	/**
	 * Mirror of addFavorite: on success it clears the flag and lowers the local count by one.
	 */
	public final void removeFavorite() {
		ApiClient.cancelCollection(String.valueOf(subjectId), "4", new ApiCallback() {
			@Override
			public void onFailure(int errorCode, String errorMessage) {
				showToast(errorMessage);
			}

			@Override
			public void onSuccess(String resultJson, int resultCode, String message) {
				showToast(getString(R.string.circle_question_info_activity_003));
				question.setDoYouFavorite(false);
				question.setFavoriteCount(question.getFavoriteCount() - 1);
				updateFavoriteButton();
				updateFavoriteCount();
			}
		});
	}

	/** 删除问题 */
	public final void deleteQuestion() {
		showLoading();
		ApiClient.removeQuestion(subjectId, new ApiCallback() {
			@Override
			public void onFailure(int errorCode, String errorMessage) {
				dismissLoading();
				showToast(errorMessage);
			}

			@Override
			public void onSuccess(String resultJson, int resultCode, String message) {
				dismissLoading();
				showToast(getString(R.string.circle_question_info_activity_009));
				EventBusUtils.notifyQuestionDeleted();
				finish();
			}
		});
	}

	/**
	 * Labels and colours are matched by index: 0 is edit and 1 is delete, which first asks for
	 * confirmation.
	 */
	public final void showActionMenu() {
		String[] sheets = new String[] {
			getString(R.string.circle_question_info_activity_006),
			getString(R.string.circle_question_info_activity_007) };
		Integer[] colors = new Integer[] {
			R.color.v4_text_111111,
			R.color.v4_sup_fb4e4e };
		new BottomMenuDialog(context, sheets, colors, new BottomMenuDialog.BottomMenuListener() {
			@Override
			public void onSelect(int index) {
				if (index == 0) {
					// 编辑
					PostQuestionActivity.launch(context, question);
				} else if (index == 1) {
					// 删除
					new ConfirmDialog(context, getString(R.string.circle_question_info_activity_008), new ConfirmDialog.ConfirmListener2() {
						@Override
						public void onCancel() {
						}

						@Override
						public void onConfirm() {
							deleteQuestion();
						}
					}).show();
				}
			}
		}).show();
	}

	/**
	 * Binds one answer row from the shared subjects list. Rows are recycled, so every branch sets
	 * visibility explicitly.
	 */
	public class SubjectAdapter extends ViewHolderAdapter<DiscussSubject2MiniVo> {

		public SubjectAdapter(Context context, List<DiscussSubject2MiniVo> dataList) {
			super(context, dataList, R.layout.circle_question_info_activity_item);
		}

		@Override
		protected void convert(ViewHolder viewHolder, final DiscussSubject2MiniVo vo, int position) {
			// A null entry collapses the row; the final line re-shows it when the row is reused
			// for real data.
			if (vo == null) {
				viewHolder.itemView.setVisibility(View.GONE);
				return;
			}
			// 基本布局
			ImageView userAvatar = (ImageView) viewHolder.getView(R.id.mIvUserHead);
			TextView userName = (TextView) viewHolder.getView(R.id.mTvUserName);
			ImageView expertIcon = (ImageView) viewHolder.getView(R.id.mIvExpert);
			ImageView teacherBadge = (ImageView) viewHolder.getView(R.id.mIvTeacherBadge1);
			TextView timeText = (TextView) viewHolder.getView(R.id.mTvTime);
			TextView hotTag = (TextView) viewHolder.getView(R.id.mTvHotAnswer);
			TextView recommendTag = (TextView) viewHolder.getView(R.id.mTvFeaturedAnswer);
			TextView content = (TextView) viewHolder.getView(R.id.mTvContent);
			ConstraintLayout layoutImages = (ConstraintLayout) viewHolder.getView(R.id.mLayoutImageContent);
			ImageView picture1 = (ImageView) viewHolder.getView(R.id.mIvPic01);
			ImageView picture2 = (ImageView) viewHolder.getView(R.id.mIvPic02);
			ImageView picture3 = (ImageView) viewHolder.getView(R.id.mIvPic03);
			TextView picturetext = (TextView) viewHolder.getView(R.id.mTvImageLastNum);
			TextView awesomeInfo = (TextView) viewHolder.getView(R.id.mTvLikeInfo);
			View adoptedIcon = viewHolder.getView(R.id.mIvAdopted);

			// Unlike the header, which passes 0, this passes the answer's anonymous flag to the
			// user binder.
			UserInfoBinder.bind(CircleQuestionInfoActivity.this.context, vo.getUser(), vo.getAnonymousFlag(), vo.getSubjectId(), userAvatar, userName, expertIcon, teacherBadge);
			timeText.setText(TimeUtils.formatTime(context, vo.getCreateDate()));

			boolean isAdopted = vo.isAdopted();
			boolean isHot = false;
			if (vo.getHotAnswer() == 1) {
				isHot = true;
			}
			boolean isRecommended = false;
			if (vo.getRecommend() == 1) {
				isRecommended = true;
			}
			CommonUtil.setVisible(adoptedIcon, isAdopted);
			CommonUtil.setVisible(hotTag, isHot);
			CommonUtil.setVisible(recommendTag, isRecommended);

			// 显示内容，文字部分
			String str = vo.getContent().trim().replace('\n', ' ');
			if (TextUtils.isEmpty(str)) {
				content.setVisibility(View.GONE);
			} else {
				HtmlTextRenderer.render(content, str);
				content.setVisibility(View.VISIBLE);
			}

			// 图片
			final List<String> imageUrls = vo.getImgURLs();
			if (CommonUtil.isEmpty(imageUrls)) {
				layoutImages.setVisibility(View.GONE);
			} else {
				// A row shows at most three thumbnails, and a badge counts the rest: 5 images give
				// "+2", 3 or fewer hide the badge.
				List<ImageView> imgeViews = new ArrayList<ImageView>();
				imgeViews.add(picture1);
				imgeViews.add(picture2);
				imgeViews.add(picture3);
				if (imageUrls.size() > 3) {
					int count = imageUrls.size() - 3;
					picturetext.setText("+" + count);
					picturetext.setVisibility(View.VISIBLE);
				} else {
					picturetext.setVisibility(View.GONE);
				}
				for (int i = 0; i < imgeViews.size(); i++) {
					if (i >= imageUrls.size()) {
						imgeViews.get(i).setVisibility(View.INVISIBLE);
					} else {
						final int index = i;
						// The placeholder is set first so a recycled row does not show another
						// answer's picture while the new one loads.
						imgeViews.get(i).setImageResource(R.drawable.pic_load_ing);
						imgeViews.get(i).setVisibility(View.VISIBLE);
						ImageLoader.loadImage(imgeViews.get(i), imageUrls.get(i));
						imgeViews.get(i).setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								boolean allow = ModulePrefs.getBoolean("V4M171", true);
								PictureViewerActivity.Builder data = new PictureViewerActivity.Builder()
									.setImages(imageUrls)
									.setPosition(index)
									.setSaveEnabled(allow)
									.setIndicatorEnabled(true);
								PictureViewerActivity.start(context, data);
							}
						});
					}
				}

				layoutImages.setVisibility(View.VISIBLE);
			}

			// 收藏/评论/点赞数
			int favoriteCount = vo.getFavoriteCount();
			int commentCount = vo.getCountOfComments();
			int awesomeCount = vo.getAwesomeCount();
			awesomeInfo.setText(context.getString(R.string.circle_question_info_activity_024,
					favoriteCount,
					commentCount,
					awesomeCount));
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping anywhere on the row opens that answer's detail screen by its subject
					// id.
					AnswerDetailActivity.launch(context, vo.getSubjectId());
				}
			});
			viewHolder.itemView.setVisibility(View.VISIBLE);
		}
	}
}
