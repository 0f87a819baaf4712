/*
 * Binds each CommentVo2 into a lv_comments2_item row: the author or an anonymous nickname, level,
 * teacher position, relative time, emoji text, up to nine images, attached courses and the quoted
 * parent comment. Rows by the signed-in user get a delete menu that, after confirmation, hands the
 * row position to deleteListener. Other rows get a reply button that hands the comment to
 * commentListener. Likes go through LikeClickListener, which picks the endpoint and parameters by
 * the hosting Activity's type and on success raises the shown count and marks the comment liked.
 * The setters' flags are read on every bind, so they take effect when rows are next bound.
 */
package com.sylefen.saas_reconfiguration.modules.comments.actions;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiEndpoints;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.function.picture.activity.PictureViewerActivity;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.circle.util.NicknameGenerator;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils;
import com.sylefen.saas_reconfiguration.modules.comments.bean.Comment2ReplyVo;
import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo2;
import com.sylefen.saas_reconfiguration.modules.comments.submit.CommentSender.CommentVo2Callback;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseNavigator;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassQaActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.PersonInfoActivity;
import com.sylefen.saas_reconfiguration.modules.famousteacher.activity.TeacherDetailInfoActivity;
import com.sylefen.saas_reconfiguration.modules.login.sms.InputChecker;
import com.sylefen.saas_reconfiguration.modules.project.activity.ClassQuestionInfoActivity;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import com.sylefen.saas_reconfiguration.modules.study_game.activity.GameDiscussActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CommentAdapter extends ViewHolderAdapter {

	/**
	 * Called only after the delete is confirmed; when it is null, confirming does nothing.
	 */
	public OnCommentDeleteListener deleteListener;
	/**
	 * Not null-checked: it must be set before a reply button on another user's row is tapped.
	 */
	public CommentVo2Callback commentListener;
	private String subjectId;
	/**
	 * Sent only by the like request made from ClassQuestionInfoActivity.
	 */
	private long classId;
	/** Likes shown (false hides the like view of every comment). */
	private boolean likeEnabled = true;
	/** Comments of a circle answer: a comment is liked only once. */
	private boolean answerMode;
	/** The circle of a group-published subject, sent with a like. */
	private String groupId;

	public void setLikeEnabled(boolean likeEnabled) {
		this.likeEnabled = likeEnabled;
	}

	public void setAnswerMode(boolean answerMode) {
		this.answerMode = answerMode;
	}

	/** Comments shown for a teacher: no like control, and the authors' positions shown, as on the teacher page. */
	private boolean fromTeacher;

	public void setFromTeacher(boolean fromTeacher) {
		this.fromTeacher = fromTeacher;
	}

	/** Empties the shown rows at once (after the list was cleared for a reload from page 1). */
	public void reset() {
		notifyDataSetChanged();
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/** The comment target type of the subject (802: a cool-show library), as the screen posts its comments with. */
	private int targetType;

	/** The subject the comments belong to (sent with a like) and its comment target type. */
	public void setTarget(String subjectId, int targetType) {
		this.subjectId = subjectId;
		this.targetType = targetType;
	}

	public void setCommentCallback(CommentVo2Callback commentListener) {
		this.commentListener = commentListener;
	}

	public void setActionListener(OnCommentDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	/**
	 * Leaves subjectId null, so likes in the default path omit it until setTarget is called.
	 */
	public CommentAdapter(Context context, List<CommentVo2> dataList) {
		super(context, dataList, R.layout.lv_comments2_item);
	}

	public CommentAdapter(Context context, List<CommentVo2> dataList, String subjectId) {
		this(context, dataList);
		this.subjectId = subjectId;
	}

	public CommentAdapter(Context context, List<CommentVo2> dataList, String subjectId, long classId) {
		super(context, dataList, R.layout.lv_comments2_item);
		this.subjectId = subjectId;
		this.classId = classId;
	}

	@Override
	protected final void convert(final ViewHolder holder, final Object obj, final int position) {

		final CommentVo2 vo = (CommentVo2) obj;

		ImageView userHead1 = (ImageView) holder.findView(R.id.mUserHead1);
		final TextView userName1 = (TextView) holder.findView(R.id.mUserName1);
		TextView userLevel1 = (TextView) holder.findView(R.id.mUserLevel1);
		TextView mTvTeacher1 = (TextView) holder.findView(R.id.mTvTeacher1);
		TextView time1 = (TextView) holder.findView(R.id.mTvTime1);
		ImageView menuIcon = (ImageView) holder.findView(R.id.mIvCommentMenu);
		final TextView content1 = (TextView) holder.findView(R.id.mTvContent1);
		final HorizontalScrollView mIvScroll1 = (HorizontalScrollView) holder.findView(R.id.mIvScroll1);
		LinearLayout mCourseContent1 = (LinearLayout) holder.findView(R.id.mCourseContent1);
		LinearLayout repLayout = (LinearLayout) holder.findView(R.id.mRepContent);
		ImageView userHead2 = (ImageView) holder.findView(R.id.mUserHead2);
		final TextView userName2 = (TextView) holder.findView(R.id.mUserName2);
		TextView userLevel2 = (TextView) holder.findView(R.id.mUserLevel2);
		TextView mTvTeacher2 = (TextView) holder.findView(R.id.mTvTeacher2);
		TextView time2 = (TextView) holder.findView(R.id.mTvTime2);
		final TextView content2 = (TextView) holder.findView(R.id.mTvContent2);
		holder.findView(R.id.mIvScroll2);
		holder.findView(R.id.mCourseContent2);

		LinearLayout mUpLayout = (LinearLayout) holder.findView(R.id.mUpView);
		ImageView mIvUp = (ImageView) holder.findView(R.id.mIvUp);
		TextView mTvUp = (TextView) holder.findView(R.id.mTvUp);
		LinearLayout mResView = (LinearLayout) holder.findView(R.id.mResView);

		// The like view is hidden on teacher screens or when likes are off. Otherwise its text
		// starts from hits, the number LikeClickListener later reads back and increments.
		if (context instanceof TeacherDetailInfoActivity || fromTeacher || !likeEnabled) {
			mUpLayout.setVisibility(View.GONE);
		} else {
			mTvUp.setText(String.valueOf(vo.getHits()));
			mUpLayout.setOnClickListener(new LikeClickListener(position));
		}
		
		// Set in both branches because a row view can be reused for a comment in the other state.
		if (vo.isHasAppraised()) {
			mIvUp.setImageResource(R.drawable.v4_pic_circle_icon_like_hl);
		} else {
			mIvUp.setImageResource(R.drawable.v4_pic_circle_icon_like);
		}

		// A comment by the signed-in user, as read from UserPrefs, gets no reply button; the same
		// comparison below shows the delete menu instead.
		if (vo.getUserId().equals(UserPrefs.getString("", ""))) {
			mResView.setVisibility(View.GONE);
		} else {
			mResView.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					commentListener.onCommentReceived(vo);
				}
			});
			mResView.setVisibility(View.VISIBLE);
		}
		// 昵称
		if (vo.getAnonymousFlag()==0) {
			// Flag 0 shows the real author, whose avatar opens PersonInfoActivity. Any other value
			// uses the nickname and avatar NicknameGenerator gives for the comment id.
			ImageLoaderUtils.loadAvatar(userHead1, vo.getUserPhotoURL(), vo.getUserSex());
			userHead1.setOnClickListener(new PersonInfoClickListener(vo.getUserId(), vo.getUserName()));
			userName1.setText(vo.getUserName());
		} else {
			userHead1.setImageResource(NicknameGenerator.getProfile(vo.getCommentId()).resId);
			// The listener is cleared so a reused row can't open the previous author's page.
			userHead1.setOnClickListener(null);
			userName1.setText(NicknameGenerator.getProfile(vo.getCommentId()).nickname);
		}

		// 等级
		String level = vo.getLevel();
		// A null or empty level hides the badge.
		if (CommonUtil.isNullOrEmptyString(level)) {
			userLevel1.setVisibility(View.GONE);
		} else {
			userLevel1.setText("" + level);
			userLevel1.setVisibility(View.VISIBLE);
		}

		// The author's position shows only in teacher contexts, and only when it is present.
		if (context instanceof TeacherDetailInfoActivity || fromTeacher) {
			if(!CommonUtil.isNullOrEmptyString(vo.getTerPosition())){
				mTvTeacher1.setVisibility(View.VISIBLE);
				mTvTeacher1.setText(vo.getTerPosition());
			}else{
				mTvTeacher1.setVisibility(View.GONE);
			}
		}else{
			mTvTeacher1.setVisibility(View.GONE);
		}
		
		time1.setText(TimeUtils.formatTimeAgo(vo.getCreateTime()));
		if (vo.getUserId().equals(UserPrefs.getString("", ""))) {
			menuIcon.setVisibility(View.VISIBLE);
			menuIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public final void onClick(View v) {
					// The menu has one item, so index 0 is the delete entry. It asks for
					// confirmation before calling deleteListener with the position captured at
					// bind time. The adapter never removes the item itself.
					new BottomMenuDialog(context, new String[] { "" },
							new Integer[] { R.color.v4_sup_fb4e4e },
							new BottomMenuDialog.BottomMenuListener() {
				
								@Override
								public final void onSelect(int idx) {
									if (idx == 0) {
										new ConfirmDialog(context, "确认删除这个评论吗？", new ConfirmDialog.ConfirmListener2() {
					
											@Override
											public final void onSure() {
												if (deleteListener != null) {
													deleteListener.onDelete(position);
												}
											}
					
											@Override
											public final void onCancel() {
											}
					
										}).show();
									}
								}
					
							}).show();
				}
			});
		} else {
			menuIcon.setVisibility(View.GONE);
		}
		content1.setText(vo.getCommentRemark());
		// Runs after setText because it is given the TextView and converts that view's current
		// text into emoji.
		SmileUtils.transSmils(context, content1);

		// 图片
		if (vo.getImgURLs() != null && !vo.getImgURLs().isEmpty()) {
			// Only the first nine URLs get a slot; loadImages fills them.
			mIvScroll1.setVisibility(View.VISIBLE);
			loadImages(vo.getImgURLs(), holder);
		} else {
			mIvScroll1.setVisibility(View.GONE);
		}
		// 关联课程
		fillCourses(vo.getAttachCourses(), mCourseContent1);

		// The quoted parent comment repeats the author block for the reply views and shows its
		// reply text.
		if (vo.getParentComment() != null) {
			Comment2ReplyVo reVo = vo.getParentComment();
			// 图像
			if (reVo.getAnonymousFlag()==0) {
				ImageLoaderUtils.loadAvatar(userHead2, reVo.getUserPhotoURL(), reVo.getUserSex());
				userHead2.setOnClickListener(new PersonInfoClickListener(reVo.getUserId(), reVo.getUserName()));
				userName2.setText(reVo.getUserName());
			} else {
				userHead2.setImageResource(NicknameGenerator.getProfile(reVo.getCommentId()).resId);
				userHead2.setOnClickListener(null);
				userName2.setText(NicknameGenerator.getProfile(reVo.getCommentId()).nickname);
			}

			String l = reVo.getLevel();
			if (CommonUtil.isNullOrEmptyString(l)) {
				userLevel2.setVisibility(View.GONE);
			} else {
				userLevel2.setText("" + l);
				userLevel2.setVisibility(View.VISIBLE);
			}
			if (context instanceof TeacherDetailInfoActivity || fromTeacher) {
				if(!CommonUtil.isNullOrEmptyString(reVo.getTerPosition())){
					mTvTeacher2.setVisibility(View.VISIBLE);
					mTvTeacher2.setText(reVo.getTerPosition());
				}else{
					mTvTeacher2.setVisibility(View.GONE);
				}
			}else{
				mTvTeacher1.setVisibility(View.GONE);
			}
			
			time2.setText(TimeUtils.formatTimeAgo(reVo.getCreateTime()));
			content2.setText(reVo.getReplyComment());
			SmileUtils.transSmils(context, content2);

			repLayout.setVisibility(View.VISIBLE);
		} else {
			repLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens PersonInfoActivity with userId and name extras for a comment's author or quoted
	 * author.
	 */
	final class PersonInfoClickListener implements View.OnClickListener {
		private String userId;
		private String userName;
		
		public PersonInfoClickListener(String userId,String userName) {
			this.userId = userId;
			this.userName = userName;
		}

		@Override
		public final void onClick(View v) {
			// Nothing happens when either value is empty, so an author without a name can't be
			// opened.
			if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(userName))
				return;
			Intent intent = new Intent(context,PersonInfoActivity.class);
			intent.putExtra("userId", userId);
			intent.putExtra("name", userName);
			context.startActivity(intent);
		}
	}
	
	/** 图片列表滚动布局 */
	private void loadImages(List<String> imgUrls, ViewHolder holder) {

		// Callers already skip empty lists; this guard also covers null.
		if (imgUrls == null || imgUrls.size() == 0) {
			return;
		}

		// 图片列表控件
		final List<ImageView> mIvList = new ArrayList<ImageView>();
		// Nine fixed slots, with URL i going to slot i. With three URLs, slots 0 to 2 show and 3
		// to 8 are hidden; URLs past the ninth get no slot.
		ImageView miv1_01 = (ImageView) holder.findView(R.id.mIv1_01);
		ImageView miv1_02 = (ImageView) holder.findView(R.id.mIv1_02);
		ImageView miv1_03 = (ImageView) holder.findView(R.id.mIv1_03);
		ImageView miv1_04 = (ImageView) holder.findView(R.id.mIv1_04);
		ImageView miv1_05 = (ImageView) holder.findView(R.id.mIv1_05);
		ImageView miv1_06 = (ImageView) holder.findView(R.id.mIv1_06);
		ImageView miv1_07 = (ImageView) holder.findView(R.id.mIv1_07);
		ImageView miv1_08 = (ImageView) holder.findView(R.id.mIv1_08);
		ImageView miv1_09 = (ImageView) holder.findView(R.id.mIv1_09);
		mIvList.add(miv1_01);
		mIvList.add(miv1_02);
		mIvList.add(miv1_03);
		mIvList.add(miv1_04);
		mIvList.add(miv1_05);
		mIvList.add(miv1_06);
		mIvList.add(miv1_07);
		mIvList.add(miv1_08);
		mIvList.add(miv1_09);
		// 图片地址列表
		final ArrayList<String> urls = new ArrayList<String>();
		// Every URL, including any past the ninth, goes to the viewer in this ArrayList.
		for (String url : imgUrls) {
			urls.add(url);
		}
		for (int i = 0; i < mIvList.size(); i++) {
			if (i < imgUrls.size()) {
				// The placeholder is set first, so until loading finishes the slot shows it rather
				// than an earlier picture.
				mIvList.get(i).setImageResource(R.drawable.pic_load_ing);
				ImageLoaderUtils.loadImage(mIvList.get(i), imgUrls.get(i));
				mIvList.get(i).setVisibility(View.VISIBLE);
				// Copied into a final local for the listener: tapping slot 1 opens the viewer at
				// the second URL.
				final int index = i;
				mIvList.get(i).setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						//图片查看
						PictureViewerActivity.start(context, urls, index);
					}
				});
			} else {
				mIvList.get(i).setVisibility(View.GONE);
			}
		}

	}

	/** 填充关联课程 */
	private void fillCourses(List<CourseItemBean> courses, LinearLayout containParent) {
		// No courses hides the container.
		if (courses == null || courses.isEmpty()) {
			containParent.setVisibility(View.GONE);
			return;
		}
		containParent.setVisibility(View.VISIBLE);
		// Cleared before adding, so a rebound row doesn't pile up course items from earlier binds.
		containParent.removeAllViews();

		for (final CourseItemBean course : courses) {
			View itemView = LayoutInflater.from(context).inflate(R.layout.item_topic_course, null);
			ImageView ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
			TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);

			ImageLoaderUtils.loadImage(ivIcon, course.getSmallIcon());
			tvName.setText(course.getTitle());

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					Intent intent = new Intent();
					// The course opens through CourseNavigator with its id and the flag "topic".
					intent.putExtra("courseId", course.getCourseId());
					intent.putExtra("flag", "topic");
					CourseNavigator.openCourse(context, intent, course);
				}
			});

			containParent.addView(itemView);
		}
	}

	/**
	 * Sends one like for the comment at the row position captured at bind time, choosing the
	 * request by the hosting Activity. Each success path turns the icon on, shows count + 1 and
	 * writes the new count and the liked state back into the comment, so the next bind shows them.
	 */
	final class LikeClickListener implements View.OnClickListener {

		private int position;
		/**
		 * Kept in a field because the asynchronous callbacks read it after the click has returned.
		 */
		private ImageView likeIcon;

		LikeClickListener(int position) {
			this.position = position;
		}

		@Override
		public final void onClick(View v) {
			CommonUtil.isFastClick();
			// Only the like layout carries this listener, so the mUpView case is the one that
			// runs.
			switch (v.getId()) {
			case R.id.mUpView:
				// Stops a click on a row whose item was removed after binding.
				if(position >= getCount())
					return;
				
				final TextView countText = (TextView) v.findViewById(R.id.mTvUp);
				String countStr;
				likeIcon = (ImageView) v.findViewById(R.id.mIvUp);
				
				final CommentVo2 comment = (CommentVo2) getItem(position);
				
				// The current count comes from the row text, not from the comment: "12" becomes 12
				// and success shows 13. Text that isn't all digits aborts the like.
				countStr = countText.getText().toString();
				
				if(!InputChecker.isDigitsOnly(countStr)){
					return;
				}
				
				final int count = Integer.valueOf(countStr);
				
				String url = "";
				HashMap<String, Object> map = new HashMap<String, Object>();
				final RequestParams rp = new RequestParams();
				
				//根据context,走互动讨论或在线人课程详情
				if(context instanceof GameDiscussActivity){
					
					//已赞
					if(comment.isHasAppraised()){
						MessageUtil.showToast("已经点赞啦。");
						return;
					}
					
					// GameDiscussActivity and CourseInfoActivity both refuse a second like locally
					// and send objType "2" with the comment, user and org ids as the JSON body.
					// They differ only in endpoint and toast.
					url = ApiEndpoints.userAppraiseActionUrl();
					
					map.put("objType", "2");
					map.put("objId", comment.getCommentId());
					map.put("userId", UserPrefs.getString("", ""));
					map.put("orgId", CompanyPrefs.getString("", ""));
					
				}else if(context instanceof CourseInfoActivity){
					//已赞
					if(comment.isHasAppraised()){
						MessageUtil.showToast(context.getString(R.string.study_courseInfo_alreadyTop));
						return;
					}
					
					url = ApiEndpoints.userAppraiseUrl();
					
					map.put("objType", "2");
					map.put("objId", comment.getCommentId());
					map.put("userId", UserPrefs.getString("", ""));
					map.put("orgId", CompanyPrefs.getString("", ""));
				}else if(context instanceof ClassQaActivity){
					// In ClassQaActivity the values go only into the request params and the JSON
					// map stays empty; no local already-liked check is made.
					url = ApiEndpoints.postAwesomeToCommentUrl();
					if(!CommonUtil.isNullOrEmptyString(subjectId))
					rp.put("subjectId", subjectId);

					rp.put("userId", UserPrefs.getString("", ""));
					rp.put("commentId", comment.getCommentId());
				}else if(context instanceof ClassQuestionInfoActivity){
					
					// ClassQuestionInfoActivity uses its own request with classId and then
					// returns, so the shared post below is skipped.
					ApiRequests.loadAwesomePage(classId, subjectId, comment.getCommentId(), new ApiCallback2() {
						
						@Override
						public void onFailure(int errorCode, String msg) {
							MessageUtil.showToast(msg);
						}

						@Override
						public void onSuccess(String response, int isSuccess, String msg) {
							MessageUtil.showToast("");
							likeIcon.setImageResource(R.drawable.v4_pic_circle_icon_like_hl);
							int c = count + 1;
							countText.setText(String.valueOf(c));
							comment.setHits(Integer.valueOf(Integer.toString(c)));
							comment.setHasAppraised(true);
						}
					});
					
					return;
				}else{
					// In answer mode a liked comment is refused locally. Elsewhere the server
					// decides, and a refusal shows the praiseNoNeed toast.
					if (answerMode && comment.isHasAppraised()) {
						MessageUtil.showToast(context.getString(R.string.circle_circleInfo_praiseNoNeed));
						return;
					}
					
					url = ApiEndpoints.postAwesomeToCommentUrl();
					// groupId, when set, goes both into the JSON body and into the params, as the
					// other fields here do.
					if (!TextUtils.isEmpty(groupId)) {
						map.put("groupId", groupId);
						rp.put("groupId", groupId);
					}
					if(!TextUtils.isEmpty(subjectId))
						map.put("subjectId", subjectId);
					
					map.put("userId", UserPrefs.getString("", ""));
					map.put("commentId", comment.getCommentId());
					
					if(!TextUtils.isEmpty(subjectId))
					rp.put("subjectId", subjectId);

					rp.put("userId", UserPrefs.getString("", ""));
					rp.put("commentId", comment.getCommentId());
				}
				
				// rp carries the form parameters and map the JSON body; which of them are filled
				// depends on the branch above.
				ApiRequests.post(url, rp, JsonUtils.toJson2(map), new HttpCallBack() {
					@Override
					public final void onSuccess(String response) {
						super.onSuccess(response);
						if (!TextUtils.isEmpty(response)) {
							// Only a response whose "flag" is true counts as a like; an empty
							// response changes nothing.
							if (JsonUtils.parseJsonObject(response).optBoolean("flag")) {

								MessageUtil.showToast(context.getString(R.string.circle_circleInfo_praiseSucceed));

								likeIcon.setImageResource(R.drawable.v4_pic_circle_icon_like_hl);
								int c = count + 1;
								countText.setText(String.valueOf(c));
								// Written back so the next bind shows the new count and the liked
								// icon.
								comment.setHits(Integer.valueOf(Integer.toString(c)));
								comment.setHasAppraised(true);

							} else {
								MessageUtil.showToast(context.getString(R.string.circle_circleInfo_praiseNoNeed));
							}
						}
					}

					@Override
					public final void onFailure(int errorCode, String msg) {
						super.onFailure(errorCode,msg);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

				});
				
				break;

			}
		}
	}
}
