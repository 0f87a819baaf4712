/*
 * Builds and sends a vote post: a title, between two and twenty option rows, a single- or
 * multi-choice setting, an end time and at most one image. The post goes to the circle named in
 * the launch extras, or else to one picked from a list fetched at start-up. initListeners wires
 * the header's send action, creates the two fixed option rows, sets the default end time, loads
 * the circle list and registers with EventBus for picture selections. Vote type is chosen in
 * PostVoteChooseTypeActivity with request code 1, and a camera shot returns with request code 2.
 * On send, the inputs are checked in order; any image is compressed and uploaded first, so its URL
 * is in the subject before submitVote posts it.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.api.OssUploadCallback;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;
import com.sylefen.saas_reconfiguration.function.picture.activity.PictureSelectActivity;
import com.sylefen.saas_reconfiguration.function.picture.compress.PictureCompressor;
import com.sylefen.saas_reconfiguration.function.picture.event.PictureSelectedEvent;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.circle.bean.DiscussVoteSubjectPVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.SendEvent;
import com.sylefen.saas_reconfiguration.modules.circle.util.CirclePicker;
import com.sylefen.saas_reconfiguration.modules.circle.util.RateLimiter;
import com.sylefen.saas_reconfiguration.modules.course.activity.ShowImageActivity;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;

/**
 * @info 发起投票
 */
public class PostVoteActivity extends BaseActivity {
	@BindView(id = R.id.normal_header)
	private V4_HeaderViewDark header; // 头部

	@BindView(id = R.id.ll_choices)
	private LinearLayout choicesLayout; // 选项布局

	@BindView(id = R.id.ll_add_choice, click = true)
	private LinearLayout addChoiceLayout; // 添加选项布局

	@BindView(id = R.id.edt_title)
	private EditText titleEdit; // 标题

	@BindView(id = R.id.rl_type, click = true)
	private View typeLayout; // 投票类型

	@BindView(id = R.id.tv_type)
	private TextView typeText;

	@BindView(id = R.id.ll_end_time, click = true)
	private View endTimeLayout; // 结束时间布局

	@BindView(id = R.id.tv_end_time)
	TextView endTimeText;

	@BindView(id = R.id.ll_circle)
	private LinearLayout circleLayout;
	
    @BindView(id = R.id.mSelectImage)
	private RelativeLayout imageSelectLayout; // 添加图片
    
    @BindView(id = R.id.mImageContent)
    private LinearLayout imageContentLayout; // 已选图片的内容layout
    
    /**
     * Selected local image paths. The picker and camera paths keep this at no more than one entry,
     * and on send only its first entry is uploaded.
     */
    public List<String> imagePaths = new ArrayList<String>();

	/**
	 * Vote deadline, first set to now plus one day in initListeners, so it is non-null by the time
	 * send can be pressed.
	 */
	DateTime endTime;

	/**
	 * Circle chooser built over circleLayout; it is only consulted when no groupId came in the
	 * launch extras.
	 */
	CirclePicker groupSelector;

	/**
	 * Shared by every ChoiceItem's delete button. It must be assigned before the first ChoiceItem
	 * is built, because the constructor attaches it.
	 */
	private View.OnClickListener choiceDeleteListener;

	/**
	 * Target circle from the launch extras; when empty, the user must pick a circle in
	 * groupSelector.
	 */
	private String groupId;

	/**
	 * Option rows in on-screen order, kept in step with choicesLayout's children; index 0 and 1
	 * are the undeletable rows.
	 */
	private List<ChoiceItem> choiceItems = new ArrayList<ChoiceItem>();

	/**
	 * 1 means single choice and 2 means multi choice; it is set from voteNum in onActivityResult.
	 */
	private int voteType = 1;

	/**
	 * How many options a voter may pick; 1 pairs with voteType 1.
	 */
	private int voteNum = 1;
	
	/**
	 * Name of the pending camera file, kept between launching the camera and handling its result.
	 */
	private String photoFileName;

	@Override
	public void initLayout() {
		setContentView(R.layout.act_post_vote);
	}

	@Override
	public void initData() {
		Bundle extras = getIntent().getExtras();
		if (null != extras) {
			// A non-empty value here hides the circle picker and fixes the target circle.
			groupId = extras.getString("groupId");
		}
	}

	@Override
	public void initListeners() {
		header.setTitleAndRightText("发起投票", "发送", new TitleBar.TitleBarCallback() {

			@Override
			public void onLeftClick() {
				finish(); // 退出
			}

			@Override
			public void onRightClick() {
				super.onRightClick();

				// 验证标题
				String title = titleEdit.getText().toString().trim();
				// Checks run in order (title, options, circle, rate limit) and stop at the first
				// failure with a toast, so nothing is sent on bad input.
				if (TextUtils.isEmpty(title)) {
					MessageUtil.showToast("标题不允许为空");
					return;
				}
				if (title.length() < 5) {
					MessageUtil.showToast("标题长度最少要5个字");
					return;
				}
				// 验证选项
				List<String> items = new ArrayList<String>();
				// Collects every option's trimmed text in row order; a single blank row aborts the
				// send.
				int count = choiceItems.size();
				for (int i = 0; i < count; i++) {
					String content = choiceItems.get(i).contentEdit.getText().toString().trim();
					items.add(content);
					if (TextUtils.isEmpty(content)) {
						MessageUtil.showToast("选项不能为空");
						return;
					}
				}

				// 确定圈子并验证重复发送
				final String targetGroupId;
				// An explicit groupId takes priority; otherwise the picker must have a selection.
				if (!TextUtils.isEmpty(groupId)) {
					targetGroupId = groupId;
				} else {
					MyCircleVo circle = groupSelector.getSelected();
					if (null == circle) {
						MessageUtil.showToast("请选择一个圈子");
						return;
					}
					targetGroupId = circle.getGroupId();
				}
				// The duplicate key is the title plus the JSON of the options, so resending the
				// same title and options is throttled by RateLimiter.
				String key = title + JsonUtils.listToJson(items);
				if (RateLimiter.isDuplicateBlocked(key)) {
					MessageUtil.showToast("您的发送速度太快了，歇会儿吧");
					return;
				}

				// 获取数据
				final DiscussVoteSubjectPVo subject = new DiscussVoteSubjectPVo();
				// endTime is always at least one minute ahead when picked, but it may have passed
				// by the time send is pressed.
				subject.setEndTime(endTime.getMillis());
				subject.setTitle(title);
				subject.setVoteItems(items);
				subject.setVoteType(voteType);
				subject.setVoteNum(voteNum);
				
                // With an image, the loading indicator is shown here and submitVote is later
                // called with false so it does not show a second one.
                if (imagePaths != null && imagePaths.size() > 0) {
                    showLoading();
                    new PictureCompressor(PostVoteActivity.this, imagePaths, new PictureCompressor.CompressCallback() {
                        @Override
                        public void onResult(final List<String> paths, final int errorNum) {
                            // Any compression error or an empty result aborts the whole send
                            // instead of posting without the image.
                            if (errorNum > 0|| paths == null || paths.isEmpty()) {
                                dismissLoading();
                                MessageUtil.showToast("部分图片压缩失败，请重试");
                                return;
                            }
                            // Only the first compressed path is uploaded, which matches the
                            // one-image limit.
                            File file = new File(paths.get(0));
                            ApiRequests.uploadFileToOss(file, "3", new OssUploadCallback() {
                                @Override
                                public void onSuccess(OSSSignatureBean result) {
                                    // The stored image URL is the returned host joined directly
                                    // with the returned dir.
                                    String imgPath = result.getHost() + result.getDir();
                                    subject.setImgURL(imgPath);
                                    submitVote(subject, targetGroupId, false);
                                }

                                @Override
                                public void onFailure(String error) {
                                    MessageUtil.showToast(error);
                                    dismissLoading();
                                }
                            });
                        }
                    }).compress();
                } else {
                    // Without an image, submitVote shows its own loading dialog.
                    submitVote(subject, targetGroupId, true);
                }
			}
		});

		// Registered here and unregistered in onDestroy, so onEventMainThread receives picture
		// selections while the screen exists.
		EventBus.getDefault().register(this);
		groupSelector = new CirclePicker(context, circleLayout);

		// Finds the tapped row by comparing the clicked view with each row's delete button,
		// removes it, renumbers the hints and clamps voteNum.
		choiceDeleteListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int count = choiceItems.size();
				int index = -1;
				for (int i = 0; i < count; i++) {
					boolean match = (v == choiceItems.get(i).deleteButton);
					if (match) {
						index = i;
						break;
					}
				}
				// This also covers index -1, when no row matched. The first two rows hide their
				// button, so at least two options always remain.
				if (index < 2) {
					return; // 前两个选项不可删除
				}
				// 移除该项
				choicesLayout.removeView(choiceItems.get(index).itemView);
				choiceItems.remove(index);
				count--;
				// Hints are rebuilt from position, e.g. deleting row 3 of 4 turns the old "4" into
				// "3".
				for (int i = 0; i < count; i++) {
					ChoiceItem item = choiceItems.get(i);
					item.setHint(getString(R.string.post_vote_choice) + (i + 1));
				}

				// 如果可选数量超过当前项数
				if (voteNum > count) {
					// Because at least two rows remain, voteNum never drops below 2 here and
					// voteType stays multi; e.g. 3 of 4 becomes 2 of 3 after a deletion.
					voteNum = count;
					// 刷新投票方式
					refreshVoteType();
				}
			}
		};

		// 添加两个选项
		ChoiceItem item1 = new ChoiceItem(false);
		ChoiceItem item2 = new ChoiceItem(false);

		// The first two rows are built with delete hidden and are numbered 1 and 2.
		item1.setHint(getString(R.string.post_vote_choice) + 1);
		item2.setHint(getString(R.string.post_vote_choice) + 2);

		choicesLayout.addView(item1.itemView);
		choicesLayout.addView(item2.itemView);

		choiceItems.add(item1);
		choiceItems.add(item2);

		// 默认结束时间1天后
		endTime = new DateTime().plusDays(1);
		// The same "yyyy-MM-dd HH:mm" format is used again when a new time is picked.
		endTimeText.setText(endTime.toString("yyyy-MM-dd HH:mm"));

		imageSelectLayout.setOnClickListener(this);
		// With a preset circle the picker row is hidden and no circle list is fetched.
		if (!TextUtils.isEmpty(groupId)) { // 指定圈子
			circleLayout.setVisibility(View.GONE);
		} else {
			// 获取圈子列表
			MessageUtil.showDialog(context, getString(R.string.loading_tips));
			ApiRequests.fetchUserOrgPage(1, 0, new ApiCallback() {

				@Override
				public void onSuccess(JSONArray data) {
					MessageUtil.dismissDialog();
					// The JSON array is mapped to MyCircleVo objects and handed to the picker.
					List<MyCircleVo> circles = JsonUtils.fromJsonArray(data.toString(), MyCircleVo[].class);
					groupSelector.addCircles(circles, null);
				}

				@Override
				public void onFailure(int errCode, String message) {
					MessageUtil.dismissDialog();
					MessageUtil.showToast("获取圈子列表失败");
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		if (v == addChoiceLayout) { // 添加选项
			// Rows beyond the first two are built with a visible delete button; the total is
			// capped at 20.
			int currentCount = choiceItems.size();
			if (currentCount >= 20) {
				MessageUtil.showToast("最多只能添加20个选项");
			} else {
				ChoiceItem newItem = new ChoiceItem(true);
				newItem.setHint(getString(R.string.post_vote_choice) + (currentCount + 1));
				choicesLayout.addView(newItem.itemView);
				choiceItems.add(newItem);
			}
			return;
		}

		if (v == typeLayout) { // 选择投票类型
			// Sends the current pick count and the number of rows, so the chooser can only offer
			// 1..count.
			Intent intent = new Intent(context, PostVoteChooseTypeActivity.class);
			intent.putExtra("current", voteNum);
			intent.putExtra("count", choiceItems.size());
			startActivityForResult(intent, 1);// 可选的选项数等于当前添加的选项数
			return;
		}

		if (v == endTimeLayout) { // 选择结束时间
			SlideDateTimeListener listener = new SlideDateTimeListener() {

				@Override
				public void onDateTimeSet(Date date) {
					// Picks earlier than one minute from now are rejected and the previous endTime
					// is kept.
					DateTime now = new DateTime().plusMinutes(1);
					DateTime time = new DateTime(date);
					if (time.isBefore(now)) {
						MessageUtil.showToast("结束时间不能小于当前时间");
					} else {
						endTime = time;
						endTimeText.setText(endTime.toString("yyyy-MM-dd HH:mm"));
					}
				}
			};
			DateTime now = new DateTime();
			SlideDateTimePicker.Builder builder = new SlideDateTimePicker.Builder(getSupportFragmentManager());
			builder.setInitialDate(endTime.toDate());
			builder.setListener(listener);
			// The picker is limited to the range from now to one month ahead.
			builder.setMinDate(now.toDate());
			builder.setMaxDate(now.plusMonths(1).toDate());
			builder.setIs24HourTime(true).build().show();
			return;
		}
		
        if (v == imageSelectLayout) { // 从相册获取，从拍照获取
            CommonUtil.hideKeyboard(titleEdit);
            // Only one image is allowed; the existing one must be deleted before choosing again.
            if (imagePaths.size() > 0) {
                MessageUtil.showToast("最多只能添加1张图片");
                return;
            }
            
            new BottomMenuDialog(context, new String[] { "拍照上传", "从图库选择", }, new BottomMenuDialog.BottomMenuListener() {

                @Override
                public void onSelect(int pos) {
                    if (pos == 0) { // 从拍照获取
                        // A millisecond timestamp name in the temp dir, reused in onActivityResult
                        // to build the same path.
                        photoFileName = System.currentTimeMillis()+".jpg";
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        String fileName = photoFileName;
                        // From Lollipop on, the output URI is a FileProvider content URI; older
                        // versions use a plain file URI.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(StorageUtils2.getTempDir(), fileName)) : Uri.fromFile(new File(StorageUtils2.getTempDir(), fileName)));
                        startActivityForResult(intent, 2);
                    } else if (pos == 1) { // 从图库选择
                        // The gallery picker is tagged with this class name, and onEventMainThread
                        // uses that tag to accept only its own results.
                        PictureSelectActivity.start(activity, 1, imagePaths, PostVoteActivity.this.getClass().getName());
                    }
                }
            }).show();
            
            return;
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) { // 投票方式选择结果
			// A missing "check" extra counts as 2; any count of 2 or more makes the vote
			// multi-choice, e.g. check 3 gives voteType 2 and "multi 3".
			voteNum = data.getIntExtra("check", 2);
			voteType = (voteNum >= 2) ? 2 : 1;
			refreshVoteType();
			return;
		}
		
        if (requestCode == 2 && resultCode == RESULT_OK) { // 拍照结果
            // Builds the same path the camera was told to write, from the saved photoFileName.
            imagePaths.add(StorageUtils2.getTempDir() + "/" + photoFileName);
            refreshImages();
            return;
        }
        
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the name lets the camera result still find its file if the activity is recreated
		// while the camera is in front.
		outState.putString("photoFileName", photoFileName);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		photoFileName = savedInstanceState.getString("photoFileName");
	}
	
    // 重新显示所有图片
    private void refreshImages() {
        // Rebuilds every thumbnail from imagePaths, so each row's captured position always matches
        // the current list.
        imageContentLayout.removeAllViews();
        
        for (int i = 0; i < imagePaths.size(); i++) {
            // Captured per row for the preview and delete listeners; deleting triggers a full
            // rebuild, which refreshes these indexes.
            final int position = i;
            String filePath = imagePaths.get(i);
            
            View view = LayoutInflater.from(this).inflate(R.layout.ll_select_image_item, null);
            ImageView image = (ImageView) view.findViewById(R.id.mIvItem);
            ImageView delete = (ImageView) view.findViewById(R.id.mIvDelete);
            LinearLayout llPlus = (LinearLayout) view.findViewById(R.id.mAddLayout);
            llPlus.setVisibility(View.GONE);
            ImageLoaderUtils.loadImage(image, filePath);
            
            // 显示图片
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowImageActivity.start(activity, position, imagePaths, PostVoteActivity.this.getClass().getName());
                }
            });
            
            // 删除图片
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards against a stale position if the list shrank before the tap.
                    if(position < 0 || position >= imagePaths.size()) {
                        return;
                    }
                    
                    imagePaths.remove(position);
                    refreshImages();
                }
            });
            
            imageContentLayout.addView(view);
        }
        
        // The container is hidden when there are no images.
        if (imagePaths.size() > 0) {
            imageContentLayout.setVisibility(View.VISIBLE);
        } else {
            imageContentLayout.setVisibility(View.GONE);
        }
    }

	/**
	 * @info 图片选择事件
	 */
    public void onEventMainThread(PictureSelectedEvent event) {
        // Ignores selections that were started by other screens.
        if (!CommonUtil.isEqual(event.tag, PostVoteActivity.this.getClass().getName())) {
            return;
        }
        // The event's list replaces the current selection instead of adding to it.
        imagePaths.clear();
        imagePaths.addAll(event.pictures);
        refreshImages();
    }
    
	/**
	 * Posts the vote to groupId; on success it closes the screen and posts SendEvent(true), and on
	 * failure it hides loading and shows the server message.
	 */
	final void submitVote(final DiscussVoteSubjectPVo subject, final String groupId, final boolean showLoading) {
		if (showLoading) {
			MessageUtil.showDialog(context, getString(R.string.loading_tips));
		}
		ApiRequests.submitDiscussVote(groupId, subject, new ApiCallback2() {

			@Override
			public void onSuccess(String data, int postId, String images) {
				dismissLoading();
				finish();
				EventBus.getDefault().post(new SendEvent(true));
			}

			@Override
			public void onFailure(int errCode, String message) {
				dismissLoading();
				RateLimiter.recordDuplicate("", 0L);
				MessageUtil.showToast(message);
			}
		});
	}

	// 刷新投票类型文字
	private void refreshVoteType() {
		// Single choice shows a fixed label; multi choice formats voteNum into its label.
		boolean single = (voteType == 1);
		if (single) {
			typeText.setText(getString(R.string.post_vote_choice_type_single));
		} else {
			typeText.setText(getString(R.string.post_vote_choice_type_multi, voteNum));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initListeners.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * One option row: an inflated view holding the text field and its delete button.
	 */
	private final class ChoiceItem {
		View deleteButton;
		EditText contentEdit;
		View itemView;

		public ChoiceItem(boolean canDelete) {
			itemView = getLayoutInflater().inflate(R.layout.act_post_vote_choice_item, null);
			deleteButton = itemView.findViewById(R.id.iv_delete);
			contentEdit = (EditText) itemView.findViewById(R.id.edt_content);
			// INVISIBLE instead of GONE keeps the space, so fixed and deletable rows line up.
			deleteButton.setVisibility(canDelete ? View.VISIBLE : View.INVISIBLE);
			deleteButton.setOnClickListener(choiceDeleteListener);
		}

		void setHint(String hint) {
			contentEdit.setHint(hint);
		}
	}
}
