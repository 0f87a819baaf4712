package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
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
import com.sylefen.saas_reconfiguration.commonUtils.EventBusUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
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
import com.sylefen.saas_reconfiguration.modules.circle.emoji.EmojiPanel;
import com.sylefen.saas_reconfiguration.modules.course.activity.ShowImageActivity;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassInteractVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_FixedHeightLinearLayout;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for editing a class topic (startForEdit from the topic's detail menu), laid out and
 * handling pictures as ClassPostQuestionActivity: title, text with emoji, and up to 9 pictures
 * (the topic's own ones shown first). New pictures are compressed and uploaded one at a time, then
 * the topic is saved with all picture addresses in order.
 */
public class ClassPostTopicActivity extends BaseActivity {

	/** 相机 */
	public static int requestCodeCamera = 20001;

	@BindView(id = R.id.mRootLayout)
	private V4_FixedHeightLinearLayout rootLayout;
	@BindView(id = R.id.mHeader)
	private V4_HeaderViewDark header;
	@BindView(id = R.id.mEtTitle)
	private EditText titleInput;
	@BindView(id = R.id.mEtContent)
	private EditText contentInput;
	@BindView(id = R.id.mRlEmojiButton)
	private RelativeLayout emojiButton;
	@BindView(id = R.id.mIvEmojiIcon)
	private ImageView emojiIcon;
	@BindView(id = R.id.mRlImageButton)
	private RelativeLayout imageButton;
	@BindView(id = R.id.mIvImageIcon)
	private ImageView imageIcon;
	@BindView(id = R.id.mTvImageNum)
	private TextView imageCountText;
	@BindView(id = R.id.mRlEmoji)
	private RelativeLayout emojiPanel;
	@BindView(id = R.id.mImageScrollView)
	private HorizontalScrollView imageScrollView;
	@BindView(id = R.id.mImageContent)
	private LinearLayout imageContainer;
	@BindView(id = R.id.mViewSpace)
	private View spaceView;

	/** 班级ID */
	private long classId;
	/** 编辑的话题 */
	private ClassInteractVo topic;
	/** 当前拍摄图片文件名 */
	String currentPhotoName;
	/** 图片: the topic's addresses, then local paths picked here */
	public List<String> selectedImages = new ArrayList<>();
	/** 已上传的图片地址, in the order of selectedImages */
	List<String> uploadedUrls = new ArrayList<>();

	/** 编辑话题 */
	public static void startForEdit(Context context, long classId, ClassInteractVo topic) {
		Intent intent = new Intent(context, ClassPostTopicActivity.class);
		intent.putExtra("classId", classId);
		intent.putExtra("topic", topic);
		context.startActivity(intent);
	}

	@Override
	public final void initLayout() {
		setContentView(R.layout.class_post_question_activity);
	}

	@Override
	public final void initData() {
		super.initData();
		classId = getIntent().getLongExtra("classId", 0);
		topic = (ClassInteractVo) getIntent().getSerializableExtra("topic");
		if (topic == null) {
			topic = new ClassInteractVo();
		}
		if (topic.getImgURLs() != null) {
			selectedImages.addAll(topic.getImgURLs());
		}
		EventBus.getDefault().register(this);
	}

	@Override
	public final void initListeners() {
		super.initListeners();
		header.setTitleAndRightText("编辑话题", "发送", new TitleBar.TitleBarCallback() {
			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onRightClick() {
				super.onRightClick();
				final String title = titleInput.getText().toString().trim();
				final String content = contentInput.getText().toString().trim();
				if (TextUtils.isEmpty(title)) {
					MessageUtil.showToast("亲，话题标题不能为空");
					return;
				}
				if (TextUtils.isEmpty(content)) {
					MessageUtil.showToast("亲，话题内容不能为空");
					return;
				}
				MessageUtil.showDialog(ClassPostTopicActivity.this, "发布中...");
				if (CommonUtil.isCollectionEmpty(selectedImages)) {
					submitTopic(title, content, new ArrayList<String>());
					return;
				}
				// Addresses already uploaded come back from the compressor unchanged.
				new PictureCompressor(ClassPostTopicActivity.this, selectedImages, new PictureCompressor.CompressCallback() {
					@Override
					public void onResult(List<String> result, int errorNum) {
						if (errorNum > 0 || result == null || result.isEmpty()) {
							dismissLoading();
							MessageUtil.showToast("部分图片压缩失败，请重试");
							return;
						}
						uploadedUrls.clear();
						uploadImages(title, content, new ArrayList<String>(result));
					}
				}).compress();
			}
		});
		titleInput.setText(topic.getTitle());
		contentInput.setText(topic.getContent());
		new EmojiPanel().initPanel(this, emojiPanel, contentInput);
		// 监听键盘高度，自适应 (as in ClassPostQuestionActivity)
		rootLayout.setOnHeightChangeListener(new V4_FixedHeightLinearLayout.HeightChangeListener() {
			@Override
			public void onHeightChange(int height) {
				if (height == 0) {
					rootLayout.post(new Runnable() {
						@Override
						public void run() {
							spaceView.setVisibility(View.GONE);
						}
					});
				} else {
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
		emojiButton.setOnClickListener(this);
		imageButton.setOnClickListener(this);
		refreshImageViews();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (imm.isActive() && getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// At most one panel is open at a time.
		boolean emoji = view.getId() == R.id.mRlEmojiButton;
		View panel = emoji ? emojiPanel : imageScrollView;
		boolean show = panel.getVisibility() == View.GONE;
		(emoji ? imageScrollView : emojiPanel).setVisibility(View.GONE);
		(emoji ? imageIcon : emojiIcon).setSelected(false);
		panel.setVisibility(show ? View.VISIBLE : View.GONE);
		(emoji ? emojiIcon : imageIcon).setSelected(show);
	}

	@SuppressLint("InflateParams")
	private void refreshImageViews() {
		// The strip is rebuilt from scratch on each change, so every tile's index matches its
		// current position in selectedImages.
		imageContainer.removeAllViews();
		for (int index = 0; index < selectedImages.size(); index++) {
			View view = LayoutInflater.from(this).inflate(R.layout.ll_select_image_item, null);
			ImageView ivImage = (ImageView) view.findViewById(R.id.mIvItem);
			ImageView ivDelete = (ImageView) view.findViewById(R.id.mIvDelete);
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.mAddLayout);
			layout.setVisibility(View.GONE);
			String imagePath = selectedImages.get(index);
			ImageLoaderUtils.loadImage(ivImage, imagePath);
			// Each listener captures its own copy of the index. The bounds check on delete
			// protects against a tap on a tile whose index is no longer valid.
			final int temp = index;
			ivImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonUtil.hideKeyboard(contentInput);
					ShowImageActivity.start(context, temp, selectedImages, ClassPostTopicActivity.this.getClass().getName());
				}
			});
			ivDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (temp >= 0 && temp < selectedImages.size()) {
						selectedImages.remove(temp);
						refreshImageViews();
					}
				}
			});
			imageContainer.addView(view);
		}
		// The "add" tile appears only while fewer than 9 pictures are selected. Once there are 9,
		// the strip holds just the pictures.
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
					// This is checked again at tap time, because the list may have grown after the
					// tile was built.
					if (selectedImages.size() >= 9) {
						MessageUtil.showToast("最多只能添加9张图片");
						return;
					}
					CommonUtil.hideKeyboard(contentInput);
					new BottomMenuDialog(context, new String[] { "拍照上传", "从图库选择" }, new BottomMenuDialog.BottomMenuListener() {
						@Override
						public void onSelect(int index) {
							if (index == 0) {
								// A timestamp name keeps each new capture from overwriting the
								// last one. onActivityResult rebuilds the same path from
								// currentPhotoName, so both places must keep the same directory
								// and name.
								currentPhotoName = System.currentTimeMillis() + ".jpg";
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								File photoFile = new File(StorageUtils2.getTempDir(), currentPhotoName);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
								startActivityForResult(intent, requestCodeCamera);
							} else if (index == 1) {
								// The picker receives the current selection and this class name as
								// its tag. Its PictureSelectedEvent then replaces the whole list,
								// not appends to it.
								PictureSelectActivity.start(activity, 9, selectedImages, ClassPostTopicActivity.this.getClass().getName());
							}
						}
					}).show();
				}
			});
			imageContainer.addView(view);
		}
		// The badge shows the picture count and is hidden when there are none.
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
		// Only events tagged with this class name are handled. Picker results meant for other
		// screens are ignored.
		if (CommonUtil.isEqual(event.tag, getClass().getName())) {
			selectedImages.clear();
			selectedImages.addAll(event.pictures);
			refreshImageViews();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled capture adds nothing. On success, the path is the file the camera was told
		// to write to.
		if (requestCode == requestCodeCamera && resultCode == Activity.RESULT_OK) {
			selectedImages.add(StorageUtils2.getTempDir() + "/" + currentPhotoName);
			refreshImageViews();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Uploads the local pictures one at a time (addresses already online are kept as they are),
	 * then saves the topic with the addresses in picture order. A failed upload stops the save.
	 */
	private void uploadImages(final String title, final String content, final List<String> pending) {
		if (pending.isEmpty()) {
			submitTopic(title, content, uploadedUrls);
			return;
		}
		final String path = pending.remove(0);
		if (path.startsWith("http")) {
			uploadedUrls.add(path);
			uploadImages(title, content, pending);
			return;
		}
		ApiRequests.uploadFileToOss(new File(path), "8", new OssUploadCallback() {
			@Override
			public void onSuccess(OSSSignatureBean bean) {
				uploadedUrls.add(bean.getHost() + bean.getDir());
				uploadImages(title, content, pending);
			}

			@Override
			public void onFailure(String error) {
				dismissLoading();
				MessageUtil.showToast(error);
			}
		});
	}

	/** Saves the topic's new title, text and pictures; the topic screens reload on success. */
	public final void submitTopic(String title, String content, List<String> imageUrls) {
		ApiClient.editQuestion(topic.getInteractId(), title, content, JsonUtils.toJson(imageUrls), new ApiCallback() {
			@Override
			public void onFailure(int errorCode, String errorMessage) {
				MessageUtil.dismissDialog();
				MessageUtil.showToast(errorMessage);
			}

			@Override
			public void onSuccess(String response, int responseCode, String msg) {
				MessageUtil.dismissDialog();
				MessageUtil.showToast("发布成功...");
				EventBusUtils.notifyDataChanged();
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommonUtil.hideKeyboard(titleInput);
		EventBus.getDefault().unregister(this);
	}
}
