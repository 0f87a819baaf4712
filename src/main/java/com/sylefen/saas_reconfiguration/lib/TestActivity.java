/*
 * Test screen that lets the user pick a video from the media store, shows its micro thumbnail,
 * logs its metadata and starts an Aliyun crop job on it. pick() opens the system picker with
 * request code 1. onActivityResult queries the returned URI, reads the first row and builds a
 * CropParam for a 720x1280 output. It then registers a callback that logs progress and elapsed
 * time, and starts the crop. startTimeMillis is written just before startCrop() and read by the
 * completion callback.
 */
package com.sylefen.saas_reconfiguration.lib;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.aliyun.common.utils.ToastUtil;
import com.aliyun.crop.AliyunCropCreator;
import com.aliyun.crop.struct.CropParam;
import com.aliyun.crop.supply.AliyunICrop;
import com.aliyun.crop.supply.CropCallback;
import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoQuality;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;

public class TestActivity extends BaseActivity {
	private ImageView thumbnailView;

	@Override
	public void initLayout() {
		setContentView(R.layout.test_activity);
	}

	@Override
	public void initListeners() {
		super.initListeners();

		// onActivityResult draws into this view, so it must be found before a picked video comes
		// back.
		thumbnailView = (ImageView) findViewById(R.id.mImageView);
	}

	public void pick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
		// The request code is not checked on return, so any OK result is treated as a picked
		// video.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled picks do nothing; an OK result is assumed to carry a data URI.
		if (resultCode == RESULT_OK) {
			Uri mImageCaptureUri = data.getData();
			ContentResolver cr = getContentResolver();
			// A null projection returns all columns; getColumnIndexOrThrow below throws if the
			// provider lacks one.
			Cursor mCursor = cr.query(mImageCaptureUri, null, null, null, null);

			if (mCursor != null) {

				// Only the first row is used; an empty cursor goes straight to close().
				if (mCursor.moveToFirst()) {
					// 读出Video的路径
					// Thumbnails表里的资料对应于Video表里的VIDEO的ID栏位，Thumbnails的VIDEO_ID=Video的_ID
					int id = mCursor.getInt(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
					String title = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
					String path = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
					int duration = mCursor.getInt(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
					long size = mCursor.getLong(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));

					String videoPath = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
					// Fetches the media store's micro thumbnail by the row's _ID; this is the
					// bitmap shown in the view.
					Bitmap thumbnail = MediaStore.Video.Thumbnails.getThumbnail(cr, mCursor.getInt(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)), MediaStore.Video.Thumbnails.MICRO_KIND, null);

					Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
					thumbnailView.setImageBitmap(thumbnail);

					System.out.println("TTTTT videoPath " + path);
					System.out.println("TTTTT duration " + duration);
					System.out.println("TTTTT size " + size);
					System.out.println("TTTTT title " + title);

					// DURATION is in milliseconds and the long multipliers keep the product from
					// overflowing int, so 5000 ms becomes 5,000,000,000, a nanosecond count.
					long duration2 = duration * 1000L * 1000L;
					// 原视频时长
					CropParam cropParam = new CropParam();
					cropParam.setInputPath(path);
					// Fixed file in the external storage root, so every run writes to the same
					// path.
					cropParam.setOutputPath(Environment.getExternalStorageDirectory() + "/test.mp4");
					cropParam.setGop(5);
					cropParam.setUseGPU(true);

					cropParam.setFrameRate(25);
					cropParam.setVideoBitrate(4000);
					// Opaque black in ARGB.
					cropParam.setFillColor(0xFF000000);

					cropParam.setQuality(VideoQuality.HD);
					cropParam.setScaleMode(ScaleMode.LB);
					// Output is 720 wide by 1280 tall whatever the source size.
					cropParam.setOutputHeight(1280);
					cropParam.setOutputWidth(720);

					// Starting at 0 and ending at the full duration makes the crop cover the whole
					// video.
					cropParam.setStartTime(0L);
					cropParam.setHWAutoSize(true);
					cropParam.setEndTime(duration2);

					AliyunICrop crop = AliyunCropCreator.getCropInstance(this);
					crop.setUseHW(true);
					crop.setCropParam(cropParam);

					crop.setCropCallback(new CropCallback() {
						@Override
						public void onProgress(int i) {
							System.out.println("TTTTT onProgress " + i);
						}

						@Override
						public void onError(int i) {
							System.out.println("TTTTT onError " + i);
						}

						@Override
						public void onComplete(long l) {
							// Elapsed milliseconds since the start time recorded just before
							// startCrop().
							System.out.println("TTTTT 裁剪完成 耗时：" + (System.currentTimeMillis() - startTimeMillis));
						}

						@Override
						public void onCancelComplete() {
							System.out.println("TTTTT onCancelComplete ");
						}
					});

					// Set before startCrop() so callbacks fired during the job read a real start
					// time.
					startTimeMillis = System.currentTimeMillis();
					System.out.println("TTTTT 开始裁剪 ");

					// A negative code means the crop did not start and is shown in a toast;
					// otherwise a short toast reports that compression is under way.
					int errorCode = crop.startCrop();

					// 错误处理
					if (errorCode < 0) {

						ToastUtil.showToast(context, "错误码 ：" + errorCode);

					} else {
						Toast.makeText(context, "压缩中", Toast.LENGTH_SHORT).show();
					}
				}
				mCursor.close();
			}
		}
	}

	/**
	 * Wall-clock start of the latest crop, shared with the completion callback.
	 */
	long startTimeMillis;

}
