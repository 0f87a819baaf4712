/*
 * Screen for writing a question in a class: the user enters a title and a body, can insert emoji
 * from a panel, and can attach up to nine images from the camera or a picker before sending.
 * selectedImages drives the thumbnail strip, and refreshImageViews rebuilds that strip after each
 * camera result, picker event or delete tap. On send, the input is validated, any images are
 * compressed into localImagePaths, and submitQuestion hands title, content, paths and classId to a
 * background service. The screen registers with EventBus in initData and unregisters in onDestroy;
 * a ClassRefreshEvent closes the progress dialog and, on success, the screen.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;
import com.sylefen.saas_reconfiguration.function.picture.activity.PictureSelectActivity;
import com.sylefen.saas_reconfiguration.function.picture.compress.PictureCompressor;
import com.sylefen.saas_reconfiguration.function.picture.event.PictureSelectedEvent;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.circle.bean.ImgUrlVo;
import com.sylefen.saas_reconfiguration.modules.circle.util.RateLimiter;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.EmojiPanel;
import com.sylefen.saas_reconfiguration.modules.course.activity.ShowImageActivity;
import com.sylefen.saas_reconfiguration.modules.project.event.ClassRefreshEvent;
import com.sylefen.saas_reconfiguration.modules.project.service.ClassSendQuestionService;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_FixedHeightLinearLayout;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClassPostQuestionActivity extends BaseActivity {

	/** 相机 */
	public static int requestCodeCamera = 20001;

	/**
	 * Root layout that reports height changes; initListeners uses them to size spaceView and to
	 * close both panels.
	 */
	@BindView(id = R.id.mRootLayout)
	private V4_FixedHeightLinearLayout rootLayout;
	/** 标题栏 */
	@BindView(id = R.id.mHeader)
	private V4_HeaderViewDark header;
	/** 标题输入框 */
	@BindView(id = R.id.mEtTitle)
	private EditText titleInput;
	/** 内容输入框 */
	@BindView(id = R.id.mEtContent)
	private EditText contentInput;
	/** 表情按钮 */
	@BindView(id = R.id.mRlEmojiButton)
	private RelativeLayout emojiButton;
	/** 表情按钮图标 */
	@BindView(id = R.id.mIvEmojiIcon)
	private ImageView emojiIcon;
	/** 图片按钮 */
	@BindView(id = R.id.mRlImageButton)
	private RelativeLayout imageButton;
	/** 图片按钮图标 */
	@BindView(id = R.id.mIvImageIcon)
	private ImageView imageIcon;
	/** 图片数量提示 */
	@BindView(id = R.id.mTvImageNum)
	private TextView imageCountText;
	/** 表情板 */
	@BindView(id = R.id.mRlEmoji)
	private RelativeLayout emojiPanel;
	/** 图片版 */
	@BindView(id = R.id.mImageScrollView)
	private HorizontalScrollView imageScrollView;
	/** 图片板-图片布局 */
	@BindView(id = R.id.mImageContent)
	private LinearLayout imageContainer;
	/** 占位View */
	@BindView(id = R.id.mViewSpace)
	private View spaceView;

	/** 班级ID */
	private long classId;
	/** 当前拍摄图片文件名 */
	String currentPhotoName;
	/** 已选图片路径集合 */
	public List<String> selectedImages = new ArrayList<>();
	/** 本地图片URL集合 */
	public List<String> localImagePaths = new ArrayList<>();

	/**
	 * Passes the class id under the key "classId", which initData reads back.
	 */
	public static void start(Context context, long classId) {
		Intent intent = new Intent(context, ClassPostQuestionActivity.class);
		intent.putExtra("classId", classId);
		context.startActivity(intent);
	}

	@Override
	public final void initLayout() {
		setContentView(R.layout.class_post_question_activity);
	}

	@Override
	public final void initData() {
		super.initData();
		// Falls back to 0 when the launching intent carries no "classId" extra.
		classId = getIntent().getLongExtra("classId", 0);
		// Pairs with the unregister in onDestroy; without it, neither onEventMainThread handler
		// receives events.
		EventBus.getDefault().register(this);
	}

	@Override
	public final void initListeners() {
		super.initListeners();
		header.setTitleAndRightText("发布问答", "发送", new TitleBar.TitleBarCallback() {
			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onRightClick() {
				super.onRightClick();
				// Both values are trimmed first, so input made only of spaces counts as empty and
				// fails the checks below.
				final String title = titleInput.getText().toString().trim();
				final String content = contentInput.getText().toString().trim();
				if (TextUtils.isEmpty(title)) {
					MessageUtil.showToast("亲，问答标题不能为空");
					return;
				}
				// Length is counted in chars after trimming: "abcd" (4) is rejected, while "abcde"
				// (5) passes. Content needs at least 15 in the same way.
				if (title.length() > 0 && title.length() < 5) {
					MessageUtil.showToast("亲，标题要写够5个字哦");
					return;
				}
				if (TextUtils.isEmpty(content)) {
					MessageUtil.showToast("亲，问答内容不能为空");
					return;
				}
				if (content.length() > 0 && content.length() < 15) {
					MessageUtil.showToast("亲，写得太简单了,要写够15个字才能正常发布问答。");
					return;
				}
				// Runs only after every length rule passes and is keyed on the joined title and
				// content; a refusal returns before the progress dialog opens.
				if (RateLimiter.isCoolingDown(title + content)) {
					MessageUtil.showToast("您的发送速度太快了，歇会儿吧");
					return;
				}
				// This dialog is closed by MessageUtil.dismissDialog in the ClassRefreshEvent
				// handler, or by dismissLoading when compression fails.
				MessageUtil.showDialog(ClassPostQuestionActivity.this, "发布中...");

				if (CommonUtil.isCollectionEmpty(selectedImages)) {
					// Reset so that paths from an earlier compressed attempt are not sent once
					// every image has been removed.
					localImagePaths = new ArrayList<>();
					submitQuestion(title, content);
				} else {
					new PictureCompressor(ClassPostQuestionActivity.this, selectedImages, new PictureCompressor.CompressCallback() {
						@Override
						public void onResult(List<String> result, int errorNum) {
							// Any failed image, or a null or empty result, stops the whole send
							// rather than posting with only some images; selectedImages is left
							// unchanged, so the user can tap send again.
							if (errorNum > 0 || result == null || result.isEmpty()) {
								dismissLoading();
								MessageUtil.showToast("部分图片压缩失败，请重试");
								return;
							}
							localImagePaths = result;
							submitQuestion(title, content);
						}
					}).compress();
				}
			}
		});
		// The panel is tied to contentInput, so emoji go into the body, not the title.
		new EmojiPanel().initPanel(this, emojiPanel, contentInput);
		titleInput.setFocusable(true);
		titleInput.setFocusableInTouchMode(true);
		// 监听键盘高度，自适应
		rootLayout.setOnHeightChangeListener(new V4_FixedHeightLinearLayout.HeightChangeListener() {
			@Override
			public void onHeightChange(int height) {
				// A height of 0 hides the spacer in a posted runnable, so the change is applied
				// after the current layout pass.
				if (height == 0) {
					rootLayout.post(new Runnable() {
						@Override
						public void run() {
							spaceView.setVisibility(View.GONE);
						}
					});

				} else {
					// A non-zero height sizes the spacer to match and closes both panels and their
					// icon states, so a panel and the spacer are never shown together.
					spaceView.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams layoutParams = spaceView.getLayoutParams();
					layoutParams.height = height;
					spaceView.setLayoutParams(layoutParams);

					emojiPanel.setVisibility(View.GONE);
					imageScrollView.setVisibility(View.GONE);
					emojiIcon.setSelected(false);
					imageIcon.setSelected(false);
				}
			}
		});
		// Both buttons are handled in onClick below, keyed by view id.
		emojiButton.setOnClickListener(this);
		imageButton.setOnClickListener(this);
		// On the first call the list is empty, so the strip shows only the add tile.
		refreshImageViews();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.mRlEmojiButton: // 表情板
			// Each branch first hides the keyboard and closes the other panel, so at most one of
			// the emoji and image panels is visible.
			if (getInputMethodManager().isActive()) {
				getInputMethodManager().hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			imageScrollView.setVisibility(View.GONE);
			imageIcon.setSelected(false);
			if (emojiPanel.getVisibility() == View.GONE) {
				emojiPanel.setVisibility(View.VISIBLE);
				emojiIcon.setSelected(true);
			} else if (emojiPanel.getVisibility() == View.VISIBLE) {
				emojiPanel.setVisibility(View.GONE);
				emojiIcon.setSelected(false);
			}
			break;
		case R.id.mRlImageButton: // 图片
			if (getInputMethodManager().isActive()) {
				getInputMethodManager().hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			emojiPanel.setVisibility(View.GONE);
			emojiIcon.setSelected(false);
			if (imageScrollView.getVisibility() == View.GONE) {
				imageScrollView.setVisibility(View.VISIBLE);
				imageIcon.setSelected(true);
			} else {
				imageScrollView.setVisibility(View.GONE);
				imageIcon.setSelected(false);
			}
			break;

		default:
			break;
		}
	}

	private InputMethodManager getInputMethodManager() {
		return (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
	}

	@SuppressLint("InflateParams")
	private void refreshImageViews() {
		// The strip is rebuilt from scratch on each call: one tile per selected path, plus an add
		// tile while there is room.
		imageContainer.removeAllViews();
		for (int index = 0; index < selectedImages.size(); index++) {
			View view = LayoutInflater.from(this).inflate(R.layout.ll_select_image_item, null);
			ImageView ivImage = (ImageView) view.findViewById(R.id.mIvItem);
			ImageView ivDelete = (ImageView) view.findViewById(R.id.mIvDelete);
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.mAddLayout);
			layout.setVisibility(View.GONE);
			String imagePath = selectedImages.get(index);
			ImageLoaderUtils.loadImage(ivImage, imagePath);
			// The index is captured for the listeners. Since a delete rebuilds the strip, the
			// remaining tiles get fresh indices that match the list.
			final int temp = index;
			ivImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonUtil.hideKeyboard(contentInput);
					// The preview receives the tapped index, the full list and this class name as
					// a tag.
					ShowImageActivity.start(context, temp, selectedImages, ClassPostQuestionActivity.this.getClass().getName());
				}
			});
			ivDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Bounds check, so a tap on an index no longer in the list does nothing.
					if (temp >= 0 && temp < selectedImages.size()) {
						selectedImages.remove(temp);
						refreshImageViews();
					}
				}
			});
			imageContainer.addView(view);
		}
		// With 3 images the strip shows 3 thumbnails and one add tile; with 9 it shows no add
		// tile.
		if (selectedImages.size() < 9) {
			View view = LayoutInflater.from(this).inflate(R.layout.ll_select_image_item, null);
			ImageView ivImage = (ImageView) view.findViewById(R.id.mIvItem);
			ImageView ivDelete = (ImageView) view.findViewById(R.id.mIvDelete);
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.mAddLayout);
			ivDelete.setVisibility(View.GONE);
			ivImage.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checks the nine-image cap again at click time, in case the list grew after
					// this tile was built.
					if (selectedImages.size() >= 9) {
						MessageUtil.showToast("最多只能添加9张图片");
						return;
					}
					CommonUtil.hideKeyboard(contentInput);
					new BottomMenuDialog(context, new String[] { "拍照上传", "从图库选择" }, new BottomMenuDialog.BottomMenuListener() {
						@Override
						public void onSelect(int index) {
							if (index == 0) {
								// The file name comes from the current time in milliseconds, and
								// the camera writes the photo into the temp directory.
								currentPhotoName = System.currentTimeMillis() + ".jpg";
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								File photoFile = new File(StorageUtils2.getTempDir(), currentPhotoName);
								// From API 21 the camera gets a FileProvider content URI with the
								// authority set to the package name plus ".fileprovider"; older
								// versions get a plain file URI.
								intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
										? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photoFile) : Uri.fromFile(photoFile));
								startActivityForResult(intent, requestCodeCamera);
							} else if (index == 1) {
								// The picker gets the cap of 9, the current selection and this
								// class name as a tag; its choice comes back as a
								// PictureSelectedEvent.
								PictureSelectActivity.start(activity, 9, selectedImages, ClassPostQuestionActivity.this.getClass().getName());
							}
						}
					}).show();
				}
			});
			imageContainer.addView(view);
		}
		// The count badge is shown only when at least one image is selected, for example "3" for
		// three images.
		if (selectedImages.size() > 0) {
			imageCountText.setText(String.valueOf(selectedImages.size()));
			imageCountText.setVisibility(View.VISIBLE);
		} else {
			imageCountText.setVisibility(View.GONE);
		}
	}

	/**
	 * 选择图片
	 * 
	 * @param event
	 */
	public void onEventMainThread(PictureSelectedEvent event) {
		// The tag match ignores picker events meant for other screens, and the picker result
		// replaces the whole list rather than adding to it.
		if (CommonUtil.isEqual(event.tag, getClass().getName())) {
			selectedImages.clear();
			selectedImages.addAll(event.pictures);
			refreshImageViews();
		}
	}

	/**
	 * 问答刷新
	 * 
	 * @param event
	 */
	public void onEventMainThread(ClassRefreshEvent event) {
		// The dialog is closed on both outcomes; on failure the screen stays open, so the user can
		// send again.
		MessageUtil.dismissDialog();
		if (event.success) {
			MessageUtil.showToast("发布成功...");
			finish();
		} else {
			MessageUtil.showToast("发布失败，请重试...");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == requestCodeCamera && resultCode == Activity.RESULT_OK) {
			// Rebuilds the same path that was given to the camera as photoFile, which depends on
			// currentPhotoName still holding its value.
			selectedImages.add(StorageUtils2.getTempDir() + "/" + currentPhotoName);
			refreshImageViews();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that, if the activity is recreated while the camera is open, onActivityResult
		// still builds the right file path.
		outState.putString("currentPhotoName", currentPhotoName);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		currentPhotoName = savedInstanceState.getString("currentPhotoName");
	}

	/**
	 * 发送服务
	 * 
	 * @param title
	 * @param content
	 */
	public final void submitQuestion(String title, String content) {
		// title, content and localImagePaths travel in an ImgUrlVo under "submitVo", and classId
		// goes as a separate extra.
		Intent intent = new Intent(context, ClassSendQuestionService.class);
		ImgUrlVo submintVo = new ImgUrlVo();
		submintVo.setTitle(title);
		submintVo.setContent(content);
		submintVo.setLocalUrls(localImagePaths);
		intent.putExtra("submitVo", submintVo);
		intent.putExtra("classId", classId);
		startService(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides any keyboard still open for titleInput as the screen goes away.
		CommonUtil.hideKeyboard(titleInput);
		EventBus.getDefault().unregister(this);
	}

}
