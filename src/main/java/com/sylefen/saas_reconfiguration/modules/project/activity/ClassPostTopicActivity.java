/*
 * Edits an existing class topic on the parent's title, text and picture form. onCreate puts the
 * topic's picture addresses into selectedImages before the parent sets up the screen, then fills
 * in the title and text and sets the send action. Sending checks both fields. With no pictures it
 * saves at once; otherwise it compresses all the pictures and passes the result to uploadImages.
 * uploadImages walks that list one item at a time, collecting addresses into uploadedUrls, and
 * finally calls submitTopic.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.EventBusUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.api.OssUploadCallback;
import com.sylefen.saas_reconfiguration.function.picture.compress.PictureCompressor;
import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassInteractVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for editing a class topic (startForEdit from the topic's detail menu): the screen of
 * ClassPostQuestionActivity (title, text with emoji, up to 9 pictures), filled with the topic and
 * its pictures. New pictures are compressed and uploaded one at a time, then the topic is saved
 * with all picture addresses in order.
 */
public class ClassPostTopicActivity extends ClassPostQuestionActivity {

	/** 编辑的话题 */
	private ClassInteractVo topic;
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
	protected void onCreate(Bundle savedInstanceState) {
		// A missing extra gives an empty topic, so the screen still opens with blank fields.
		topic = (ClassInteractVo) getIntent().getSerializableExtra("topic");
		if (topic == null) {
			topic = new ClassInteractVo();
		}
		// The topic's own pictures (addresses) come first in the picture strip.
		if (topic.getImgURLs() != null) {
			selectedImages.addAll(topic.getImgURLs());
		}
		super.onCreate(savedInstanceState);
		final EditText titleInput = (EditText) findViewById(R.id.mEtTitle);
		final EditText contentInput = (EditText) findViewById(R.id.mEtContent);
		((V4_HeaderViewDark) findViewById(R.id.mHeader)).setTitleAndRightText("编辑话题", "发送", new TitleBar.TitleBarCallback() {
			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onRightClick() {
				super.onRightClick();
				// Both fields are trimmed, so text made only of spaces counts as empty.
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
				// The progress dialog stays up until the save finishes or a step fails.
				MessageUtil.showDialog(ClassPostTopicActivity.this, "发布中...");
				// With no pictures, compression and upload are skipped and an empty address list
				// is saved.
				if (CommonUtil.isCollectionEmpty(selectedImages)) {
					submitTopic(title, content, new ArrayList<String>());
					return;
				}
				// Addresses already uploaded come back from the compressor unchanged.
				new PictureCompressor(ClassPostTopicActivity.this, selectedImages, new PictureCompressor.CompressCallback() {
					@Override
					public void onResult(List<String> result, int errorNum) {
						// Any failed picture stops the whole send; nothing is uploaded or saved.
						if (errorNum > 0 || result == null || result.isEmpty()) {
							dismissLoading();
							MessageUtil.showToast("部分图片压缩失败，请重试");
							return;
						}
						// Cleared so that a send after a failed upload does not keep addresses
						// from the earlier attempt.
						uploadedUrls.clear();
						// A copy is passed because uploadImages removes items from its list as it
						// goes.
						uploadImages(title, content, new ArrayList<String>(result));
					}
				}).compress();
			}
		});
		titleInput.setText(topic.getTitle());
		contentInput.setText(topic.getContent());
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		CommonUtil.injectViewsFromWindow(this, getWindow()); // BaseActivity binds only this class's own fields
	}

	/**
	 * Uploads the local pictures one at a time (addresses already online are kept as they are),
	 * then saves the topic with the addresses in picture order. A failed upload stops the save.
	 */
	private void uploadImages(final String title, final String content, final List<String> pending) {
		// The recursion ends once every picture is handled; uploadedUrls then holds one address
		// per picture, in picture order.
		if (pending.isEmpty()) {
			submitTopic(title, content, uploadedUrls);
			return;
		}
		// Takes the head of the list on each call. For example, [an online address A, a local file
		// B] keeps A at once, uploads B, then saves [A, B's new address].
		final String path = pending.remove(0);
		// Anything starting with "http" is treated as already online and kept unchanged.
		if (path.startsWith("http")) {
			uploadedUrls.add(path);
			uploadImages(title, content, pending);
			return;
		}
		ApiRequests.uploadFileToOss(new File(path), "8", new OssUploadCallback() {
			@Override
			public void onSuccess(OSSSignatureBean bean) {
				// The saved address is the host and dir joined. The next picture starts only after
				// this upload returns, which keeps the order.
				uploadedUrls.add(bean.getHost() + bean.getDir());
				uploadImages(title, content, pending);
			}

			@Override
			public void onFailure(String error) {
				// A failed upload leaves uploadedUrls partly filled and saves nothing; the next
				// send clears the list.
				dismissLoading();
				MessageUtil.showToast(error);
			}
		});
	}

	/** Saves the topic's new title, text and pictures; the topic screens reload on success. */
	public final void submitTopic(String title, String content, List<String> imageUrls) {
		// The picture addresses are sent as one JSON array string.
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
}
