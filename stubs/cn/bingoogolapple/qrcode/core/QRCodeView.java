/*
 * Part of the replacement for the BGA QR-code scanner view (see cn.bingoogolapple.qrcode.zxing.ZXingView),
 * written from its caller: a camera preview (android.hardware.Camera on a SurfaceView) whose frames, while
 * spotting, are handed to the decoder of the subclass; a decoded text goes to the delegate on the main thread
 * and spotting stops until startSpot() is called again. A camera that cannot be opened is reported to the
 * delegate.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private static final ExecutorService DECODER = Executors.newSingleThreadExecutor();

    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected final SurfaceView preview;
    protected Camera camera;
    protected Delegate delegate;
    private boolean spotting;
    private boolean decoding;
    private boolean surfaceReady;
    private boolean showRect;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                throw new RuntimeException("no camera");
            }
            startPreview();
        } catch (RuntimeException e) {
            camera = null;
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    public void stopCamera() {
        stopSpot();
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
            } catch (RuntimeException ignored) {
                // the camera is gone already
            }
            camera = null;
        }
    }

    public void startSpot() {
        spotting = true;
        if (camera != null) {
            try {
                camera.setPreviewCallback(this);
            } catch (RuntimeException ignored) {
                // frames come when the preview starts
            }
        }
    }

    public void stopSpot() {
        spotting = false;
    }

    /**
     * Only sets the flag that isScanRectShown reads, and nothing is drawn over the preview in this
     * stub, unlike the BGA library, whose showScanRect makes its scan box view visible.
     */
    public void showScanRect() {
        showRect = true;
    }

    public void hiddenScanRect() {
        showRect = false;
    }

    public boolean isScanRectShown() {
        return showRect;
    }

    public boolean isSpotting() {
        return spotting;
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanRect();
    }

    public void stopSpotAndHiddenRect() {
        stopSpot();
        hiddenScanRect();
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (!spotting || decoding || data == null || camera == null) {
            return;
        }
        Camera.Size size;
        try {
            size = camera.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        onFrame(data, size.width, size.height);
    }

    /** Decodes one preview frame (NV21, width x height) off the main thread. */
    public void onFrame(final byte[] data, final int width, final int height) {
        if (!spotting || decoding) {
            return;
        }
        decoding = true;
        DECODER.execute(new Runnable() {
            @Override
            public void run() {
                final String result = processData(data, width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        decoding = false;
                        if (result != null && result.length() > 0 && spotting) {
                            spotting = false;
                            if (delegate != null) {
                                delegate.onScanQRCodeSuccess(result);
                            }
                        }
                    }
                });
            }
        });
    }

    /** The text in one frame, or null. */
    protected abstract String processData(byte[] data, int width, int height);

    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(preview.getHolder());
            camera.setDisplayOrientation(90);
            camera.startPreview();
            if (spotting) {
                camera.setPreviewCallback(this);
            }
        } catch (Exception e) {
            // the preview starts with the next surface
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
                // nothing to stop
            }
        }
    }
}
