/*
 * Runs a barcode-scanning screen on top of the shared CameraManager singleton. On resume it opens
 * the camera at once if the preview surface still exists, or else waits for surfaceCreated. It
 * then configures resolution, flash, zoom and portrait orientation, and creates a CaptureHandler
 * bound to this activity. onPause undoes this in order: it marks the handler DONE, stops the
 * preview, tells the decode thread to quit and joins it, then releases the camera. The nested
 * listeners and ScanLinkCallback react to scan outcomes by restarting decoding, closing the
 * screen, or turning an API reply into navigation to a class screen.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.camera.CameraConfiguration;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.camera.CameraManager;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.camera.CameraUtils;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.decoding.CaptureHandler;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.decoding.InactivityTimer;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.view.ViewfinderView;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.AttenHistoryActivity;

import java.io.IOException;
import java.util.Vector;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.bean.QrCodeVo;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassIntroductionActivity;
import org.json.JSONObject;

/**
 * Initial the camera
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends FragmentActivity implements SurfaceHolder.Callback {

	/**
	 * Set only after initCamera succeeds and cleared to null in onPause; the ScanLinkCallback
	 * dialog paths null-check it before restarting decoding.
	 */
	public CaptureHandler handler;
	public ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
	 * the camera now and waiting for the callback.
	 */
	private boolean hasSurface;
	/**
	 * Passed to the CaptureHandler constructor together with characterSet; both are reset to null
	 * on every resume.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	public InactivityTimer inactivityTimer;
	public MediaPlayer mediaPlayer;
	/**
	 * Recomputed on every resume from the ringer mode.
	 */
	public boolean beepEnabled;
	public boolean resumed;

	private String classId;

	private NormalHeader header;

	private String hintText = "";

	/** 2==来自班级二维码 **/
	public int fromType = 2;
	public String statusText = "";

	/** When the beep has finished playing, rewind to queue up another one. */
	private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public final void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera2);
		// Prepares the singleton that the CameraManager.get() calls in this class read.
		CameraManager.init(this);

		header = (NormalHeader) findViewById(R.id.normal_head);

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);

		classId = getIntent().getStringExtra("classId");
		// A missing extra falls back to 2, the class-QR mode.
		fromType = getIntent().getIntExtra("fromType", 2);

		String titleStr = "";
		String actionStr = "";
		// Only mode 2 gets a right-side sign-in history action; in other modes the action text
		// stays empty.
		if (2 == fromType) {
			titleStr = getString(R.string.classmanager_capture_title);
			actionStr = getString(R.string.qian_dao_history);
		} else {
			titleStr = getString(R.string.home_capture_title);
		}

		header.setupLeftIconHeader(R.drawable.form_back, titleStr, actionStr, new NormalHeader.HeaderClickListener() {

			@Override
			public void onRightClick(View view) {
				// Forwards the classId received in the launching intent, which is null when the
				// caller did not supply it.
				Intent intent = new Intent(CaptureActivity.this, AttenHistoryActivity.class);
				intent.putExtra("classId", classId);
				startActivity(intent);
			}

			@Override
			public void onLeftClick() {
				CaptureActivity.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		final SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		final SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore surfaceCreated() won't be called, so init the
			// camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			// Needed for camera preview on old Android versions; newer versions set the surface
			// type themselves.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		decodeFormats = null;
		characterSet = null;

		beepEnabled = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate modes disable the beep for this resume.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			beepEnabled = false;
		}
		// The player is built once and kept across resumes; it is left null when loading or
		// preparing the raw beep fails.
		if (beepEnabled && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				// Plays at 10% volume on both channels.
				mediaPlayer.setVolume(0.10f, 0.10f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
		resumed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// handler is non-null only if initCamera finished, so this block runs only for a fully
		// started scan.
		if (handler != null) {
			// Stop the preview and shut the decode thread down
			handler.state = CaptureHandler.State.DONE;
			CameraManager cameraManager = CameraManager.get();
			if (cameraManager.camera != null && cameraManager.previewing) {
				// Without one-shot mode the callback was registered for every frame, so it is
				// cleared before the preview stops.
				if (!cameraManager.useOneShotPreviewCallback) {
					cameraManager.camera.setPreviewCallback(null);
				}
				cameraManager.camera.stopPreview();
				// Detaching both callbacks keeps late preview frames or focus results from posting
				// to a handler that is being torn down.
				cameraManager.previewCallback.setHandler(null, 0);
				cameraManager.autoFocusCallback.setHandler(null, 0);
				cameraManager.previewing = false;
			}
			// Blocks the UI thread until the decode thread exits; an interrupt is ignored so
			// shutdown still finishes.
			Message.obtain(handler.decodeThread.getHandler(), R.id.quit).sendToTarget();
			try {
				handler.decodeThread.join();
			} catch (InterruptedException e) {
				// keep shutting down
			}
			// Drops decode results already queued so none are handled after the handler is nulled.
			handler.removeMessages(R.id.decode_succeeded);
			handler.removeMessages(R.id.decode_failed);
			handler = null;
		}
		// Runs whether or not a handler existed, so any camera still open is released; the
		// flashlight is turned off first.
		CameraManager cameraManager = CameraManager.get();
		if (cameraManager.camera != null) {
			CameraUtils.disableFlashlight();
			cameraManager.camera.release();
			cameraManager.camera = null;
		}
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.cancel();
		// Stops the timer and shuts down its executor when the activity is destroyed.
		inactivityTimer.executor.shutdown();
		super.onDestroy();
	}

	/**
	 * init camera
	 *
	 * @param surfaceHolder
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager cameraManager = CameraManager.get();
			// A camera that is already open is not reconfigured; the method only makes sure a
			// handler exists.
			if (cameraManager.camera == null) {
				cameraManager.camera = Camera.open();
				if (cameraManager.camera == null) {
					// Camera.open() returns null when the device has no back-facing camera, and
					// this is treated like an open failure.
					throw new IOException();
				}
				cameraManager.camera.setPreviewDisplay(surfaceHolder);
				// The flag stays set, so the screen and camera resolution computed on the first
				// open are reused by every later open.
				if (!cameraManager.initialized) {
					cameraManager.initialized = true;
					CameraConfiguration configuration = cameraManager.configManager;
					Camera.Parameters parameters = cameraManager.camera.getParameters();
					configuration.previewFormat = parameters.getPreviewFormat();
					configuration.previewFormatString = parameters.get("preview-format");
					Log.d(CameraConfiguration.TAG,
							"Default preview format: " + configuration.previewFormat + "/" + configuration.previewFormatString);
					Display display = ((WindowManager) configuration.context.getSystemService("window")).getDefaultDisplay();
					configuration.screenResolution = new Point(display.getWidth(), display.getHeight());
					Log.d(CameraConfiguration.TAG, "Screen resolution: " + configuration.screenResolution);
					// The camera resolution is looked up in landscape orientation
					Point landscapeResolution = new Point();
					landscapeResolution.x = configuration.screenResolution.x;
					landscapeResolution.y = configuration.screenResolution.y;
					// Example: a 1080x1920 portrait screen is looked up as 1920x1080.
					if (configuration.screenResolution.x < configuration.screenResolution.y) {
						landscapeResolution.x = configuration.screenResolution.y;
						landscapeResolution.y = configuration.screenResolution.x;
					}
					configuration.cameraResolution = CameraConfiguration.getCameraResolution(parameters, landscapeResolution);
					Log.d(CameraConfiguration.TAG, "Camera resolution: " + configuration.screenResolution);
				}
				CameraConfiguration configuration = cameraManager.configManager;
				Camera camera = cameraManager.camera;
				Camera.Parameters parameters = camera.getParameters();
				Log.d(CameraConfiguration.TAG, "Setting preview size: " + configuration.cameraResolution);
				// Parameters are applied on every open because a newly opened Camera does not keep
				// earlier settings.
				parameters.setPreviewSize(configuration.cameraResolution.x, configuration.cameraResolution.y);
				CameraConfiguration.setFlash(parameters);
				CameraConfiguration.setZoom(parameters);
				// Portrait preview
				camera.setDisplayOrientation(90);
				camera.setParameters(parameters);
				CameraUtils.enableFlashlight();
			}
		} catch (IOException ioe) {
			// Both failure kinds, including the RuntimeException Camera.open throws when the
			// camera is in use, return early and leave handler null.
			releaseFailedCamera(ioe);
			return;
		} catch (RuntimeException e) {
			releaseFailedCamera(e);
			return;
		}
		// Reuses an existing handler; onPause clears it, so each resume cycle gets a fresh one.
		if (handler == null) {
			handler = new CaptureHandler(this, decodeFormats, characterSet);
		}
	}

	/**
	 * Logs and shows a camera setup error and releases the camera so a half-configured one is not
	 * reused.
	 */
	private void releaseFailedCamera(Exception e) {
		Log.e(CameraConfiguration.TAG, "Camera could not be initialized", e);
		MessageUtil.showToast("打开相机失败，请重试");
		CameraManager cameraManager = CameraManager.get();
		if (cameraManager.camera != null) {
			cameraManager.camera.release();
			cameraManager.camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Ignores a repeated creation callback so the camera is not initialised twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only clears the flag; the camera itself is released in onPause.
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	/**
	 * Dialog button that dismisses the dialog and restarts preview and decoding; it must only be
	 * clicked while handler is set.
	 */
	public static final class TextCodeRestartListener implements View.OnClickListener {
		final CaptureActivity activity;
		final ConfirmDialog dialog;

		public TextCodeRestartListener(CaptureActivity activity, ConfirmDialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public final void onClick(View view) {
			dialog.dismiss();
			activity.handler.restartPreviewAndDecode();
		}
	}

	/**
	 * Dialog button that closes the scanner.
	 */
	public static final class TextCodeBackListener implements View.OnClickListener {
		final CaptureActivity activity;

		public TextCodeBackListener(CaptureActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(View view) {
			activity.finish();
		}
	}

	/**
	 * Routes an API reply about a scanned code: success navigates by code type, failure offers
	 * back or retry, and error silently restarts scanning.
	 */
	public static final class ScanLinkCallback extends ApiCallback {
		final CaptureActivity activity;

		public ScanLinkCallback(CaptureActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public final void onSuccess(JSONObject items, String message) {
			super.onSuccess(items, message);
			QrCodeVo vo = JsonUtils.fromJson(items.toString(), QrCodeVo.class);
			// Only two types navigate; any other type leaves the scanner open with decoding not
			// restarted.
			switch(vo.getType()) {
				case "CLASS_SIGN_IN":
					Intent intent = new Intent(activity, AttenHistoryActivity.class);
					intent.putExtra("classId", vo.getParams().getClassId());
					// Passes on this screen's mode; the join path below uses the lowercase key
					// "classid" instead.
					intent.putExtra("fromType", activity.fromType);
					activity.startActivity(intent);
					LoadingDialog.showMessage(activity, message);
					activity.finish();
					break;
				case "JOIN_CLASS":
					Intent intent1 = new Intent(activity, ClassIntroductionActivity.class);
					intent1.putExtra("classid", vo.getParams().getClassId());
					activity.startActivity(intent1);
					LoadingDialog.showMessage(activity, message);
					activity.finish();
					break;
				default:
					break;
			}
		}

		@Override
		public final void onFailure(int errorCode, String errorMessage) {
			super.onFailure(errorCode, errorMessage);
			String message;
			final ConfirmDialog dialog;
			// Error code 1 shows the localized unknown-QR text; any other code shows the reply's
			// own message.
			if (errorCode == 1) {
				message = activity.getString(R.string.unknown_qr_code);
			} else {
				message = errorMessage;
			}

			// Left button is back, which finishes the scanner; right button is restart.
			dialog = new ConfirmDialog(activity, 4, activity.getString(R.string.capture_tips), message, activity.getString(R.string.classmanager_capture_back), activity.getString(R.string.capture_restart));
			dialog.showLeftButton();
			dialog.showRightButton();
			dialog.setLeftButtonListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
			dialog.setRightButtonListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// The handler may have been cleared by onPause while the dialog was showing.
					if(activity.handler != null)
						activity.handler.restartPreviewAndDecode();
				}
			});
			dialog.show();
		}

		public final void onStatus(int i, String s) {
		}

		@Override
		public final void onError(int errorNo, String strMsg) {
			super.onError(errorNo, strMsg);
			// Resumes scanning without showing anything to the user.
			if(activity.handler != null)
				activity.handler.restartPreviewAndDecode();
		}

		@Override
		public final void onFinish() {
			super.onFinish();
			// Closes the loading dialog once the request is done.
			LoadingDialog.dismiss();
		}
	}

	/**
	 * Same restart behaviour as TextCodeRestartListener, with the same requirement that handler is
	 * set.
	 */
	public static final class EmptyCodeRestartListener implements View.OnClickListener {
		final CaptureActivity activity;
		final ConfirmDialog dialog;

		public EmptyCodeRestartListener(CaptureActivity activity, ConfirmDialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public final void onClick(View view) {
			dialog.dismiss();
			activity.handler.restartPreviewAndDecode();
		}
	}

	/**
	 * Closes the scanner.
	 */
	public static final class EmptyCodeBackListener implements View.OnClickListener {
		final CaptureActivity activity;

		public EmptyCodeBackListener(CaptureActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(View view) {
			activity.finish();
		}
	}

	/**
	 * Dismisses its dialog and restarts scanning; handler must be non-null.
	 */
	private static final class RestartScanListener implements View.OnClickListener {
		final CaptureActivity activity;
		final ConfirmDialog dialog;

		public RestartScanListener(CaptureActivity activity, ConfirmDialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public final void onClick(View view) {
			dialog.dismiss();
			activity.handler.restartPreviewAndDecode();
		}
	}

	/**
	 * Closes the scanner.
	 */
	private static final class CloseScanListener implements View.OnClickListener {
		final CaptureActivity activity;

		public CloseScanListener(CaptureActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(View view) {
			activity.finish();
		}
	}
}
