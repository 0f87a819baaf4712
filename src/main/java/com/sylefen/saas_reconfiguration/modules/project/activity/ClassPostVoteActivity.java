/*
 * Builds the "start a vote" screen for a class, where the user enters a title, at least two
 * options, a single or multi-choice count, an end time and at most one picture. The header's send
 * action checks the title and options and runs a duplicate check through RateLimiter. With no
 * picture it submits straight away; with a picture it compresses it, uploads the first compressed
 * file to OSS and then submits with the returned URL. The choices list and choicesLayout are kept
 * in step, so each ChoiceItem's root sits at the same index in both. imagePaths is filled by the
 * camera result or by a PictureSelectedEvent on EventBus, and emptied by the thumbnail's delete
 * button.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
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
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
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
import com.sylefen.saas_reconfiguration.modules.circle.activity.PostVoteChooseTypeActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.DiscussVoteSubjectPVo;
import com.sylefen.saas_reconfiguration.modules.circle.util.RateLimiter;
import com.sylefen.saas_reconfiguration.modules.course.activity.ShowImageActivity;
import com.sylefen.saas_reconfiguration.modules.project.event.ClassVoteEvent;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 发起投票
 *
 */
public class ClassPostVoteActivity extends BaseActivity {
	@BindView(id = R.id.normal_header)
	private V4_HeaderViewDark header;
	@BindView(id = R.id.mLlChoices)
	LinearLayout choicesLayout;
	@BindView(id = R.id.mLlAddChoice, click = true)
	private LinearLayout addChoiceView;

	@BindView(id = R.id.mEdtTitle)
	EditText titleEdit;
	@BindView(id = R.id.mViewType, click = true)
	private View typeView;
	@BindView(id = R.id.mTvType)
	private TextView typeText;
	@BindView(id = R.id.mViewEndTime, click = true)
	private View endTimeView;
	@BindView(id = R.id.mTvEndTime)
	TextView endTimeText;

	@BindView(id = R.id.mSelectImage)
	private RelativeLayout imageSelectLayout;
	@BindView(id = R.id.mImageContent)
	private LinearLayout imageContainer;
	/**
	 * Name of the camera output file in the temp dir. onActivityResult needs it to rebuild the
	 * path, so it is saved and restored with the instance state.
	 */
	String photoFileName;
	public List<String> imagePaths = new ArrayList<>();

	/**
	 * Taken from the "classId" intent extra, or 0 when the extra is absent, and passed with every
	 * submit request.
	 */
	private long classId;
	/**
	 * Starts at now plus one day and is sent to the server as epoch milliseconds.
	 */
	DateTime endTime;

	/**
	 * 选项列表
	 */
	List<ChoiceItem> choices = new ArrayList<>();

	/**
	 * 1,单选\n2,多选
	 */
	int voteType = 1;
	/**
	 * How many options a voter may pick. It is clamped down when options are removed, so it never
	 * exceeds the option count.
	 */
	int voteNum = 1;

	/**
	 * One listener is shared by every ChoiceItem. It must be assigned before any ChoiceItem is
	 * built, because the constructor attaches it, so onCreate sets it before creating the first
	 * two rows.
	 */
	private View.OnClickListener choiceDeleteListener;

	public static void start(Context ctx, long classId) {
		Intent intent = new Intent(ctx, ClassPostVoteActivity.class);
		intent.putExtra("classId", classId);
		ctx.startActivity(intent);
	}

	@Override
	public final void initLayout() {
		setContentView(R.layout.class_post_vote_activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.classId = getIntent().getLongExtra("classId", 0L);

		header.setTitleAndRightText("发起投票", "发送", new TitleBar.TitleBarCallback() {
			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onRightClick() {
				super.onRightClick();
				// The title is trimmed before the checks, so padding with spaces cannot reach the
				// 5-character minimum.
				final String title = titleEdit.getText().toString().trim();
				if (TextUtils.isEmpty(title)) {
					MessageUtil.showToast("标题不允许为空");
					return;
				}
				if (title.length() < 5) {
					MessageUtil.showToast("标题长度最少要5个字");
					return;
				}

				// This local list shadows the field and holds the trimmed option texts in display
				// order. The loop returns at the first empty option, so no request is built.
				final List<String> choices = new ArrayList<String>();
				for (int i = 0, size = ClassPostVoteActivity.this.choices.size(); i < size; i++) {
					final String choice = ClassPostVoteActivity.this.choices.get(i).contentEdit.getText().toString().trim();
					choices.add(choice);
					if (TextUtils.isEmpty(choice)) {
						MessageUtil.showToast("选项不能为空");
						return;
					}
				}

				// The key joins the title and the JSON of the option list. The same options in a
				// different order therefore give a different key.
				final String duplicationKey = title + JsonUtils.listToJson(choices);
				if (RateLimiter.isDuplicateBlocked(duplicationKey)) {
					MessageUtil.showToast("您的发送速度太快了，歇会儿吧");
					return;
				}

				final DiscussVoteSubjectPVo vo = new DiscussVoteSubjectPVo();
				// endTime is set in onCreate, so it is not null here.
				vo.setEndTime(endTime.getMillis());
				vo.setTitle(title);
				vo.setVoteItems(choices);
				vo.setVoteType(voteType);
				vo.setVoteNum(voteNum);
				if (imagePaths != null && !imagePaths.isEmpty()) {
					showLoading();
					PictureCompressor compressor = new PictureCompressor(ClassPostVoteActivity.this, imagePaths, new PictureCompressor.CompressCallback() {
						@Override
						public void onResult(final List<String> rstPaths, int result) {
							// Any nonzero failure count rejects the whole send. For example,
							// result 1 is rejected even if some paths came back.
							if (result > 0 || (rstPaths == null || rstPaths.isEmpty())) {
								ClassPostVoteActivity.dismissLoading();
								MessageUtil.showToast("部分图片压缩失败，请重试");
								return;
							}

							// Only the first compressed path is uploaded, which matches the
							// one-picture limit in the image picker.
							ApiRequests.uploadFileToOss(new File(rstPaths.get(0)), "8", new OssUploadCallback() {
								@Override
								public void onSuccess(final OSSSignatureBean bean) {
									// The image URL is the bean's host followed by its dir.
									// needLoading is false because the loading indicator is
									// already showing from the compression step.
									vo.setImgURL(bean.getHost() + bean.getDir());
									submitVote(vo, false);
								}

								@Override
								public void onFailure(String msg) {
									// On upload failure the loading indicator started above is
									// dismissed here.
									MessageUtil.dismissDialog();
									MessageUtil.showToast(msg);
								}
							});
						}
					});
					compressor.compress();
				} else {
					// With no picture, submitVote shows the loading indicator itself.
					submitVote(vo, true);
				}
			}
		});

		// Registers for PictureSelectedEvent, which is delivered to onEventMainThread. It is
		// paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);

		choiceDeleteListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int position;
				// Finds the tapped row by comparing the clicked view with each row's delete
				// button.
				for (int i = 0, size = choices.size(); i < size; i++) {
					if (view == choices.get(i).deleteButton) {
						position = i;
						// The first two rows cannot be removed. After a removal the hints are
						// renumbered, so deleting option 3 of 4 makes the old option 4 read option
						// 3.
						if (position >= 2) {
							choicesLayout.removeView(choices.get(position).root);
							choices.remove(position);
							for (int j = 0, size2 = choices.size(); j < size2; j++) {
								choices.get(j).setHint(getString(R.string.post_vote_choice) + (j + 1));
							}
							// Example: voteNum 4 with 4 options; after one deletion voteNum
							// becomes 3 and the type label is refreshed to match.
							if (voteNum > choices.size()) {
								voteNum = choices.size();
								refreshChoiceType();
							}
						}
						break;
					}
				}
			}
		};

		// The two starting rows are built non-deletable, which hides their delete buttons, so a
		// vote starts with and keeps at least two options.
		ChoiceItem item1 = new ChoiceItem(false);
		ChoiceItem item2 = new ChoiceItem(false);
		item1.setHint(getString(R.string.post_vote_choice) + "1");
		item2.setHint(getString(R.string.post_vote_choice) + "2");
		choicesLayout.addView(item1.root);
		choicesLayout.addView(item2.root);
		choices.add(item1);
		choices.add(item2);

		endTime = new DateTime().plusDays(1);
		endTimeText.setText(endTime.toString("yyyy-MM-dd HH:mm"));

		// This listener is set here because the image layout's BindView does not request click
		// handling.
		imageSelectLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == addChoiceView) {
			// Caps the vote at 20 options.
			if (choices.size() >= 20) {
				MessageUtil.showToast("最多只能添加20个选项");
				return;
			}

			ChoiceItem item = new ChoiceItem(true);
			// The hint number is the current size plus one, taken before the row is added.
			item.setHint(getString(R.string.post_vote_choice) + (choices.size() + 1));
			choicesLayout.addView(item.root);
			choices.add(item);

		} else if (view == typeView) {
			// The chooser gets the current voteNum and the option count. Its answer comes back in
			// onActivityResult under request code 1.
			Intent intent = new Intent(context, PostVoteChooseTypeActivity.class);
			intent.putExtra("current", voteNum);
			intent.putExtra("count", choices.size());
			startActivityForResult(intent, 1);

		} else if (view == endTimeView) {
			SlideDateTimeListener listener = new SlideDateTimeListener() {
				@Override
				public void onDateTimeSet(Date date) {
					// A picked time must be at least one minute in the future. The picker itself
					// only allows a range from now to one month ahead.
					DateTime min = new DateTime().plusMinutes(1);
					DateTime selected = new DateTime(date);
					if (selected.isBefore(min)) {
						MessageUtil.showToast("结束时间不能小于当前时间");
						return;
					}
					endTime = selected;
					endTimeText.setText(endTime.toString("yyyy-MM-dd HH:mm"));
				}
			};

			DateTime min = new DateTime();
			DateTime max = min.plusMonths(1);
			com.github.jjobes.slidedatetimepicker.SlideDateTimePicker.Builder builder = new com.github.jjobes.slidedatetimepicker.SlideDateTimePicker.Builder(getSupportFragmentManager());
			builder.setInitialDate(endTime.toDate());
			builder.setListener(listener);
			builder.setMinDate(min.toDate());
			builder.setMaxDate(max.toDate());
			builder.setIs24HourTime(true).build().show();

		} else if (view == imageSelectLayout) {
			CommonUtil.hideKeyboard(titleEdit);
			// Only one image is allowed, so the menu is not shown once a picture exists.
			if (imagePaths.size() > 0) {
				MessageUtil.showToast("最多只能添加1张图片");
				return;
			}

			new BottomMenuDialog(context, new String[]{"拍照上传", "从图库选择"}, new BottomMenuDialog.BottomMenuListener() {
				@Override
				public void onSelect(int selected) {
					if (selected == 0) {
						// The file name comes from the current time in milliseconds and is stored
						// so the capture result can locate the file.
						photoFileName = System.currentTimeMillis() + ".jpg";
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //action is capture
						// On Lollipop and later the camera gets a FileProvider content Uri with
						// the package name plus ".fileprovider" as authority; older versions get a
						// plain file Uri. Both point to the same temp file.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
								? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(StorageUtils2.getTempDir(), photoFileName)) : Uri.fromFile(new File(StorageUtils2.getTempDir(), photoFileName)));
						startActivityForResult(intent, 2);
					} else if (selected == 1) {
						// Opens the gallery picker with a limit of 1, tagged with this class name.
						// The selection returns as a PictureSelectedEvent.
						PictureSelectActivity.start(activity, 1, imagePaths, ClassPostVoteActivity.this.getClass().getName());
					}
				}
			}).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// "check" defaults to 2 when missing. For example, check 3 gives voteNum 3 and
			// voteType 2, and the label shows the multi-choice text with 3.
			voteNum = data.getIntExtra("check", 2);
			voteType = voteNum >= 2? 2:1;
			refreshChoiceType();

		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			// Rebuilds the captured file's path from the temp dir and the saved photoFileName.
			imagePaths.add(StorageUtils2.getTempDir() + "/" + photoFileName);
			renderImages();

		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera file name if the activity is recreated while the camera app is open.
		outState.putString("photoFileName", photoFileName);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		photoFileName = savedInstanceState.getString("photoFileName");
	}

	private void renderImages() {
		// Rebuilds every thumbnail from imagePaths. Each delete button captures its own index, so
		// a removal triggers a full rebuild to keep those indexes matching the list.
		imageContainer.removeAllViews();
		for (int i = 0; i < imagePaths.size(); i++) {
			final String path = imagePaths.get(i);
			final int position = i;

			View view = LayoutInflater.from(ClassPostVoteActivity.this).inflate(R.layout.ll_select_image_item, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.mIvItem);
			ImageView deleteView = (ImageView) view.findViewById(R.id.mIvDelete);
			LinearLayout addLayout = (LinearLayout) view.findViewById(R.id.mAddLayout);
			// Hides the item's add tile so the row only shows the chosen picture.
			addLayout.setVisibility(View.GONE);

			ImageLoaderUtils.loadImage(imageView, path);

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShowImageActivity.start(activity, position, imagePaths, ClassPostVoteActivity.this.getClass().getName());
				}
			});

			deleteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Ignores a stale index that no longer fits the list.
					if (position < 0 || position >= imagePaths.size()) {
						return;
					}
					imagePaths.remove(position);
					renderImages();
				}
			});
			imageContainer.addView(view);
		}
		if (imagePaths.size() > 0) {
			imageContainer.setVisibility(View.VISIBLE);
		} else {
			imageContainer.setVisibility(View.GONE);
		}
	}

	public void onEventMainThread(PictureSelectedEvent event) {
		// Only events tagged with this class name are handled, so selections made for other
		// screens are ignored. The list is replaced rather than appended to.
		if (CommonUtil.isEqual(event.tag, getClass().getName())) {
			imagePaths.clear();
			imagePaths.addAll(event.pictures);
			renderImages();
		}
	}

	/**
	 * needLoading is false when the caller has already shown the loading indicator.
	 */
	private void submitVote(DiscussVoteSubjectPVo vo, final boolean needLoading) {
		if (needLoading) {
			showLoading();
		}

		ApiRequests.loadQnaHotPage(classId, vo, new ApiCallback2() {

			@Override
			public void onSuccess(String responseString, int statusCode, String msg) {
				// On success it dismisses the indicator, closes the screen and posts
				// ClassVoteEvent(true).
				MessageUtil.dismissDialog();
				finish();
				EventBus.getDefault().post(new ClassVoteEvent(true));
			}

			@Override
			public void onFailure(int statusCode, String msg) {
				// On failure the screen stays open so the user can retry, and
				// ClassVoteEvent(false) is posted.
				MessageUtil.dismissDialog();
				RateLimiter.recordDuplicate("", 0L);
				MessageUtil.showToast(msg);
				EventBus.getDefault().post(new ClassVoteEvent(false));
			}
		});
	}

	/**
	 * 选项item
	 *
	 */
	private final class ChoiceItem {
		View root;
		View deleteButton;
		EditText contentEdit;

		/**
		 * deletable sets the delete button to INVISIBLE rather than GONE, so rows line up whether
		 * or not they can be removed.
		 */
		public ChoiceItem(final boolean deletable) {
			root = ClassPostVoteActivity.this.getLayoutInflater().inflate(R.layout.act_post_vote_choice_item, null);
			deleteButton = root.findViewById(R.id.iv_delete);
			deleteButton.setVisibility(deletable?View.VISIBLE:View.INVISIBLE);
			deleteButton.setOnClickListener(choiceDeleteListener);
			contentEdit = (EditText) root.findViewById(R.id.edt_content);
		}

		public void setHint(String hint) {
			contentEdit.setHint(hint);
		}
	}

	/**
	 * Single choice shows the single label; otherwise the multi label is formatted with voteNum.
	 */
	final void refreshChoiceType() {
		boolean isSingle = voteType == 1;
		if (isSingle) {
			typeText.setText(getString(R.string.post_vote_choice_type_single));
		} else {
			typeText.setText(getString(R.string.post_vote_choice_type_multi, voteNum));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
