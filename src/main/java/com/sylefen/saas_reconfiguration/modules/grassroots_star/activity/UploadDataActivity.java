/*
 * Lets the user publish a library item together with an optional preview image, a title, a short
 * introduction, a description and up to three category labels; the item is either an image or an
 * audio recording, chosen by the "dataType" intent extra. Publishing checks the form, shows a
 * blocking loading dialog, compresses images and uploads the main file and the preview to OSS.
 * Each finished part raises uploadCount, and only when it reaches 2 does submitUpload send the
 * metadata built from the two OSS signatures. Category labels are fetched from the server while
 * listeners are set up and are shown as views in a grid. EventBus is registered in initData and
 * unregistered in onDestroy, and it delivers camera launch tags that route activity results to the
 * right photo selector.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.api.OssUploadCallback;
import com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.PhotoSelector;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.function.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.function.picture.compress.PictureCompressor;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.RecordingWidget;
import com.sylefen.saas_reconfiguration.modules.enterprise.formelement.CameraLaunchEvent;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UploadDataEvent;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UploadDataVo;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryClassifyVo;
import com.sylefen.saas_reconfiguration.modules.study.adapter.ViewListAdapter;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnTouchListener only for the description field, so that field can scroll inside its
 * parent.
 */
public class UploadDataActivity extends BaseActivity implements View.OnTouchListener {
	@BindView(id = R.id.ll_header)
	private V4_HeaderViewDark header_view;
	@BindView(id = R.id.iv_add_img)
	PhotoSelector imagePicker;
	@BindView(id = R.id.iv_add_preview)
	PhotoSelector previewPicker;
	@BindView(id = R.id.ll_record)
	RecordingWidget recordingWidget;
	@BindView(id = R.id.edt_title)
	EditText titleEdit;
	@BindView(id = R.id.edt_introduction)
	EditText introEdit;
	@BindView(id = R.id.edt_data_introduce)
	EditText descriptionEdit;
	@BindView(id = R.id.gv_data_label)
	GridView labelGrid;
	@BindView(id = R.id.tv_no_label)
	TextView emptyLabelText;
	String title, introduction, description;
	int dataType;// 1 图片,3 录音
	/**
	 * OSS result of the main file upload; its host plus dir become the resource URL in
	 * submitUpload. It stays null until that upload succeeds.
	 */
	private OSSSignatureBean fileSignature;
	private final String fileTag = "upload_data_file";
	/**
	 * OSS result of the preview upload, used as the small icon; it stays null when no preview was
	 * chosen.
	 */
	private OSSSignatureBean previewSignature;
	private final String previewTag = "upload_data_preview";
	LoadingDialog loadingDialog;
	private UploadDataVo uploadData = new UploadDataVo();
	List<UserLibraryClassifyVo> classifyList = new ArrayList<UserLibraryClassifyVo>();
	/**
	 * Count of currently selected labels, kept between 0 and 3 by the label click handler.
	 */
	int selectedLabelCount = 0;
	List<String> classifyIds = new ArrayList<String>();
	/**
	 * One inflated view per category, tagged with the category id; the grid adapter shows these
	 * views and publishing reads their selection state.
	 */
	List<View> labelViews = new ArrayList<View>();
	/**
	 * Finished parts out of two, the main file and the preview; a skipped preview counts as
	 * finished. It is set back to 0 at each publish and by resetForm.
	 */
	int uploadCount = 0;
	File previewFile, mainFile;
	/**
	 * Values of the type argument of compressAndUpload and uploadFile; they are also used as
	 * switch labels, so they must stay compile-time constants.
	 */
	private final int typeFile = 0, typePreview = 1;

	@Override
	public void initLayout() {
		// Keeps the soft keyboard hidden when the screen opens and stops the display from sleeping
		// while it is shown.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.act_upload_data);
	}

	@Override
	public void initData() {
		super.initData();
		// Defaults to 0 when the extra is missing; 0 matches neither the image branch nor the
		// recording branch below.
		dataType = getIntent().getIntExtra("dataType", 0);
		// Needed for onEventMainThread to receive CameraLaunchEvent; it is undone in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		header_view.setTitleAndRightText("上传资料", "发布", new TitleBar.TitleBarCallback() {
			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onRightClick() {
				super.onRightClick();
				CommonUtil.isFastClick();
				// Each publish counts finished parts from zero, so a count left by an earlier
				// attempt cannot trigger submitUpload.
				uploadCount = 0;
				if (dataType == 1) {
					// Image mode uses only the first selected picture as the main file.
					List<String> uploadPaths = imagePicker.getCompressedList();
					if (CommonUtil.isCollectionEmpty(uploadPaths)) {
						MessageUtil.showToast(getString(R.string.please_select_file));
						return;
					}
					mainFile = new File(uploadPaths.get(0));
				} else if (dataType == 3) {
					// Recording mode takes the recorded file; null means nothing has been
					// recorded.
					mainFile = recordingWidget.getRecordingFile();
					if (null == mainFile) {
						MessageUtil.showToast(getString(R.string.please_recording));
						return;
					}
				}
				if (titleEdit.getText() == null || CommonUtil.isNullOrEmptyString(titleEdit.getText().toString())) {
					MessageUtil.showToast(getString(R.string.please_enter_data_title));
					return;
				}
				title = titleEdit.getText().toString();
				// Publishing is blocked when text is still over the limits the watchers enforce.
				// For example, a 16-character title shows the toast and aborts.
				if (title.length() > 15) {
					MessageUtil.showToast(getString(R.string.data_title_max));
					title = "";
					return;
				}
				introduction = introEdit.getText() == null ? "" : introEdit.getText().toString();
				if (introduction.length() > 30) {
					MessageUtil.showToast(getString(R.string.data_introduction_max));
					introduction = "";
					return;
				}
				classifyIds.clear();
				// Collects the ids of labels whose text view is selected, reading the tag that was
				// set when the labels were inflated.
				for (View classifyView : labelViews) {
					TextView chooseFlagTextView = (TextView) classifyView.findViewById(R.id.tv_label);
					if (chooseFlagTextView.isSelected()) {
						String id = (String) classifyView.getTag(R.id.public_tag_001);
						classifyIds.add(id);
					}
				}
				description = descriptionEdit.getText() == null ? "" : descriptionEdit.getText().toString();
				// The user cannot dismiss this dialog; it is closed by an upload failure, a
				// compression failure or submitUpload's callbacks.
				loadingDialog = new LoadingDialog(context, "上传中...");
				loadingDialog.cancelable = false;
				loadingDialog.show();
				// The main-file part starts first; the preview part then either starts or is
				// counted as already done.
				compressAndUpload(0);
				List<String> uploadPaths = previewPicker.getCompressedList();
				// With no preview chosen, the preview part counts as finished, so the main
				// upload's success raises uploadCount from 1 to 2 and submits. The check for 2
				// here covers the case where the main part has already finished.
				if (CommonUtil.isCollectionEmpty(uploadPaths)) {
					uploadCount++;
					if (uploadCount == 2) {
						submitUpload();
					}
				} else {
					// Only the first chosen preview picture is uploaded.
					previewFile = new File(uploadPaths.get(0));
					compressAndUpload(1);
				}
			}
		});
		if (dataType == 1) {// 图片
			imagePicker.setVisibility(View.VISIBLE);
			recordingWidget.setVisibility(View.GONE);
		} else if (dataType == 3) {// 录音
			imagePicker.setVisibility(View.GONE);
			recordingWidget.setVisibility(View.VISIBLE);
		}
		// The limits of 15 and 30 match the length checks done on publish.
		titleEdit.addTextChangedListener(new MaxLengthWatcher(15, titleEdit));
		introEdit.addTextChangedListener(new MaxLengthWatcher(30, introEdit));
		descriptionEdit.setOnTouchListener(this);
		ApiRequests.listAllResources(new ApiCallback() {
			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(JSONArray data) {
				super.onSuccess(data);
				// A null or empty response hides the grid and shows the no-label text instead.
				if (data != null && data.length() > 0) {
					classifyList = JsonUtils.fromJsonArray(data.toString(), UserLibraryClassifyVo[].class);
					for (int i = 0; i < classifyList.size(); i++) {
						// Inflated without a parent; the grid's adapter places each view.
						RelativeLayout table = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.gv_upload_label_item, null);
						final ImageView iconView = (ImageView) table.findViewById(R.id.iv_table);
						final TextView labelView = (TextView) table.findViewById(R.id.tv_label);
						labelView.setText(classifyList.get(i).getName());
						// The category id is stored as a tag so that publishing can read it back
						// from the view alone.
						table.setTag(R.id.public_tag_001, classifyList.get(i).getId());
						labelView.setOnClickListener(new View.OnClickListener() {
							@SuppressWarnings("deprecation")
							@Override
							public void onClick(View v) {
								// Toggles selection. Selecting another label while 3 are selected
								// is refused with a toast, and deselecting lowers the count.
								if (!labelView.isSelected()) {
									if (selectedLabelCount >= 3) {
										MessageUtil.showToast(getString(R.string.upload_data_label_max));
										return;
									}
									selectedLabelCount++;
									iconView.setBackgroundResource(R.drawable.database_bg_selected);
									labelView.setBackgroundColor(ThemeUtils.getPrimaryColorChecked());
									labelView.setSelected(true);
								} else {
									selectedLabelCount--;
									iconView.setBackgroundResource(R.drawable.database_bg_select);
									labelView.setBackgroundColor(getResources().getColor(R.color.tv_data_label_bg));
									labelView.setSelected(false);
								}
							}
						});
						labelViews.add(table);
					}
					ViewListAdapter adapter = new ViewListAdapter(labelViews);
					labelGrid.setAdapter(adapter);
				} else {
					emptyLabelText.setVisibility(View.VISIBLE);
					labelGrid.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int failstatus, String failmsg) {
				super.onFailure(failstatus, failmsg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		default:
			break;
		}
	}

	/**
	 * Prepares one part and hands it to uploadFile. The main file is compressed only when it is an
	 * image, so a recording is uploaded unchanged, while the preview is always compressed. If
	 * compression fails, the loading dialog is closed and a toast shown; uploadCount is not
	 * raised, so submitUpload is not reached.
	 */
	final void compressAndUpload(final int type) {
		switch (type) {
		case typeFile:
			if (dataType == 1) {// 若为图片，则压缩
				new PictureCompressor(context, mainFile.getPath(), new PictureCompressor.CompressCallback() {
					@Override
					public void onResult(List<String> compressedPics, int compressErrorCount) {
						if (compressErrorCount > 0 || compressedPics == null || compressedPics.isEmpty()) {
							dismissLoading();
							loadingDialog.dismiss();
							MessageUtil.showToast("图片压缩失败，请重试");
							return;
						}
						// Only the first compressed output is uploaded.
						uploadFile(new File(compressedPics.get(0)), type);
					}
				}).compress();
			} else {
				uploadFile(mainFile, type);
			}
			break;
		case typePreview:
			new PictureCompressor(context, previewFile.getPath(), new PictureCompressor.CompressCallback() {
				@Override
				public void onResult(List<String> compressedPics, int compressErrorCount) {
					if (compressErrorCount > 0 || compressedPics == null || compressedPics.isEmpty()) {
						dismissLoading();
						loadingDialog.dismiss();
						MessageUtil.showToast("图片压缩失败，请重试");
						return;
					}
					uploadFile(new File(compressedPics.get(0)), type);
				}
			}).compress();
			break;
		}
	}

	// 上传到OSS,type 0/1 文件/预览图
	private void uploadFile(File file, final int type) {
		ApiRequests.uploadFileToOss(file, "2", new OssUploadCallback() {
			@Override
			public void onSuccess(OSSSignatureBean ossSignatureBean) {
				if (type == typeFile) {
					fileSignature = ossSignatureBean;
				} else if (type == typePreview) {
					previewSignature = ossSignatureBean;
				}
				uploadCount++;
				if (uploadCount == 2) {
					submitUpload();
				}
			}
			@Override
			public void onFailure(String failMsg) {
				loadingDialog.cancel();
				MessageUtil.showToast(failMsg);
			}
		});
	}

	// 提交资料
	final void submitUpload() {
		if (uploadData == null) {
			uploadData = new UploadDataVo();
		}
		if (fileSignature != null) {
			uploadData.setResUrl(fileSignature.getHost() + fileSignature.getDir());
		}
		uploadData.setTitle(title);
		uploadData.setMinDescription(introduction);
		uploadData.setClassifyIds(classifyIds);
		if (previewSignature != null) {
			uploadData.setSmallIcon(previewSignature.getHost() + previewSignature.getDir());
		}
		uploadData.setDescription(description);
		ApiRequests.uploadData(uploadData, new ApiCallback() {
			@Override
			public void onSuccess(final String result) {
				super.onSuccess(result);
				loadingDialog.cancel();
				if (CommonUtil.isNullOrEmptyString(result)) {
					MessageUtil.showToast(getString(R.string.data_upload_failure));
					return;
				}
				EventBus.getDefault().post(new UploadDataEvent(true));
				MessageUtil.showToast(getString(R.string.data_upload_success));
				ConfirmDialog customDialog = new ConfirmDialog(context, "资料上传成功，已上传至你的资料。", new ConfirmDialog.ConfirmListener2() {
					@Override
					public void onSure() {
						Intent dataInfoIntent = new Intent(context, DataInfoActivity.class);
						dataInfoIntent.putExtra("libraryId", result);
						dataInfoIntent.putExtra("fromWhere", 1);
						startActivity(dataInfoIntent);
						finish();
					}
					@Override
					public void onCancel() {
						finish();
					}
				});
				customDialog.forceNotCancelable = true;
				customDialog.sureText = "前往查看";
				customDialog.show();
			}
			@Override
			public void onFailure(int failstatus, String failmsg) {
				super.onFailure(failstatus, failmsg);
				loadingDialog.cancel();
				MessageUtil.showToast(getString(R.string.data_upload_failure));
			}
			@Override
			public void onNetworkError(int failstatus, String failmsg) {
				super.onNetworkError(failstatus, failmsg);
				loadingDialog.cancel();
				MessageUtil.showToast(getString(R.string.netWork_error));
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after every outcome and clears the collected values, so the next publish
				// starts from an empty request and a zero count.
				resetForm();
			}
		});
	}

	/**
	 * Tag from the latest CameraLaunchEvent, naming the selector that launched the camera; the
	 * initial "0" matches neither case in onActivityResult.
	 */
	String currentTag = "0";

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.edt_data_introduce:
			// Stops the parent from intercepting touches during a gesture in the description
			// field, so the field can scroll itself; the block is lifted on ACTION_UP. Returning
			// false lets the field handle the event normally.
			v.getParent().requestDisallowInterceptTouchEvent(true);
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				v.getParent().requestDisallowInterceptTouchEvent(false);
				break;
			}
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Routes the result to the selector whose tag was posted last; any other tag is ignored.
		switch (currentTag) {
		case fileTag:
			imagePicker.onActivityResult(requestCode, resultCode);
			break;
		case previewTag:
			previewPicker.onActivityResult(requestCode, resultCode);
			break;
		}
	}

	/**
	 * Delivered on the main thread by EventBus; the event's path is stored as the routing tag
	 * compared against fileTag and previewTag.
	 */
	public void onEventMainThread(CameraLaunchEvent event) {
		String path = event.path;
		currentTag = path;
	}

	/**
	 * When text grows past maxLength, deletes the character just before the cursor, restores the
	 * cursor and shows a toast naming the limit.
	 */
	private class MaxLengthWatcher implements TextWatcher {
		private int maxLength = 15;
		private CharSequence previousText;
		private EditText editText;
		private int selectionStart;
		private int selectionEnd;

		public MaxLengthWatcher(int maxLength, EditText editText) {
			this.maxLength = maxLength;
			this.editText = editText;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Keeps the text reference seen before the change; afterTextChanged checks its length.
			previousText = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			selectionStart = editText.getSelectionStart();
			selectionEnd = editText.getSelectionEnd();
			if (previousText.length() > maxLength) {
				MessageUtil.showToast(getString(R.string.edit_text_max, maxLength));
				// Example with maxLength 15: typing a 16th character at the end leaves the cursor
				// at 16, so the range 15 to 16 is deleted and the cursor is put back at 15.
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart - 1;
				editText.setText(s);
				editText.setSelection(tempSelection);
			}
		}
	}

	/**
	 * Clears per-submission values only; the label views, their selection and selectedLabelCount
	 * are kept.
	 */
	private void resetForm() {
		title = "";
		fileSignature = null;
		introduction = "";
		classifyIds.clear();
		previewSignature = null;
		description = "";
		uploadData = new UploadDataVo();
		uploadCount = 0;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Also resets the recorder and unregisters from EventBus, pairing the registration in
		// initData.
		resetForm();
		recordingWidget.reset();
		EventBus.getDefault().unregister(this);
	}
}
