/*
 * Submits a class question in the background. When the submitted object carries local image paths,
 * the service uploads them to OSS one at a time, puts the resulting URLs after any image URLs it
 * already had, and only then submits; with no local images it submits right away. The result is
 * posted as a ClassRefreshEvent of true or false, and the service stops itself. imageUrls,
 * localUrls and uploadTotal are shared across the upload callbacks, and each start command
 * replaces submitVo and clears imageUrls.
 */
package com.sylefen.saas_reconfiguration.modules.project.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.api.OssUploadCallback;
import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.circle.bean.ImgUrlVo;
import com.sylefen.saas_reconfiguration.modules.project.event.ClassRefreshEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ClassSendQuestionService extends Service {

	private long classId;
	/**
	 * URLs of the images uploaded so far, in upload order.
	 */
	List<String> imageUrls = new ArrayList<String>();

	/***
	 * 提交的时上行的Vo
	 */
	private ImgUrlVo submitVo = null;

	/***
	 * 待上传图片的路径
	 */
	List<String> localUrls = null;
	/**
	 * Number of local images at the start; submitAfterUpload submits only once imageUrls reaches
	 * this count.
	 */
	private int uploadTotal = 0;

	@Override
	public IBinder onBind(Intent intent) {
		// Only started, never bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A null intent or one without a submitVo has nothing to send, so this start id is stopped
		// at once.
		if (intent == null || intent.getSerializableExtra("submitVo") == null) {
			stopSelf(startId);
			return super.onStartCommand(intent, flags, startId);
		}
		submitVo = (ImgUrlVo) intent.getSerializableExtra("submitVo");
		classId = intent.getLongExtra("classId", 0);
		if (submitVo.getLocalUrls() != null && submitVo.getLocalUrls().size() > 0) {
			localUrls = submitVo.getLocalUrls();
			uploadTotal = localUrls.size();
			imageUrls.clear();
			// Each call gets a snapshot array; the chain takes a fresh snapshot after every
			// successful upload.
			uploadImages(localUrls.toArray(new String[localUrls.size()]));
		} else {
			try {
				submitQuestion(submitVo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 上传待上传的图片
	 *
	 * @param strings
	 */
	private void uploadImages(final String[] strings) {
		// Only the first path is uploaded here, and the next upload starts from the success
		// callback, so uploads run one after another.
		if (strings.length != 0) {
			String url = strings[0];
			ApiRequests.uploadFileToOss(new File(url), "8", new OssUploadCallback() {
				@Override
				public void onSuccess(OSSSignatureBean bean) {
					// 添加到已上传的图片列表
					imageUrls.add(bean.getHost() + bean.getDir());

					// 从待上传列表中删除刚刚上传的图片
					localUrls.remove(0);

					// With three paths the array shrinks from 3 to 2 to 1 to 0, and the call with
					// the empty array triggers the submit.
					uploadImages(localUrls.toArray(new String[localUrls.size()]));
				}

				@Override
				public void onFailure(String error) {
					// A failed upload stops the chain, so the question is not submitted and the
					// service stops itself.
					EventBus.getDefault().post(new ClassRefreshEvent(false));
					stopSelf();
					MessageUtil.showToast(error);
				}
			});
		}

		// 所有图片上传完成，提交到网络
		if (strings.length == 0) {
			// Reached only on the call with the empty array, after the last upload has succeeded.
			submitAfterUpload(uploadTotal);
		}
	}

	/**
	 * 所有待上传的图片上传完成之后，调用提交接口
	 *
	 * @param uploadTotal 需要上传的总数
	 */
	private void submitAfterUpload(int uploadTotal) {
		// Submits only when every image has a URL; for example, with an uploadTotal of 3 it needs
		// three entries in imageUrls.
		if (imageUrls.size() != uploadTotal) {
			return;
		}

		List list = new ArrayList();
		// URLs the object already had come first, followed by the newly uploaded ones.
		if (submitVo.getImgURLs() != null && submitVo.getImgURLs().length != 0) {
			String[] imgURLs = submitVo.getImgURLs();
			for (String imgURL : imgURLs) {
				list.add(imgURL);
			}
		}
		list.addAll(imageUrls);

		try {
			submitVo.setLocalUrls(null);//上传完成后，将本地路径置空
			submitVo.setImgURLs((String[]) list.toArray(new String[list.size()]));
			submitQuestion(submitVo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void submitQuestion(ImgUrlVo submitVo) throws IOException, JSONException {
		// Success and failure both clear the formats cache directory and stop the service; only
		// the failure path shows the server message.
		ApiRequests.loadQnaSubmitPage(classId, submitVo, new ApiCallback2() {
			@Override
			public void onSuccess(String result, int code, String message) {

				EventBus.getDefault().post(new ClassRefreshEvent(true));

				//清空文件夹里面的缓存
				StorageUtils2.clearFormatsDir();
				// 任务执行完毕，停止Service
				stopSelf();

			}

			@Override
			public void onFailure(int code, String message) {

				EventBus.getDefault().post(new ClassRefreshEvent(false));

				//清空文件夹里面的缓存
				StorageUtils2.clearFormatsDir();
				// 任务执行完毕，停止Service
				stopSelf();

				MessageUtil.showToast(message);
			}
		});

	}

}
