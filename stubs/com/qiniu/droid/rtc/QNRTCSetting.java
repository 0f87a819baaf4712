/*
 * Stand-in for the Qiniu RTC SDK (real-time video calls through native code and a media server, not served here), written from its caller VideoCallActivity: the engine settings, kept as given.
 */
package com.qiniu.droid.rtc;

public class QNRTCSetting {

    public enum CAMERA_FACING_ID { BACK, FRONT }

    private CAMERA_FACING_ID cameraId = CAMERA_FACING_ID.FRONT;
    private boolean hwCodec;
    private boolean maintainResolution;
    private int videoBitrate;
    private QNVideoFormat encodeFormat;
    private QNVideoFormat previewFormat;

    public QNRTCSetting setCameraID(CAMERA_FACING_ID id) {
        this.cameraId = id;
        return this;
    }

    public CAMERA_FACING_ID getCameraID() {
        return cameraId;
    }

    public QNRTCSetting setHWCodecEnabled(boolean enabled) {
        this.hwCodec = enabled;
        return this;
    }

    public QNRTCSetting setMaintainResolution(boolean maintain) {
        this.maintainResolution = maintain;
        return this;
    }

    public QNRTCSetting setVideoBitrate(int bitrate) {
        this.videoBitrate = bitrate;
        return this;
    }

    public QNRTCSetting setVideoEncodeFormat(QNVideoFormat format) {
        this.encodeFormat = format;
        return this;
    }

    public QNRTCSetting setVideoPreviewFormat(QNVideoFormat format) {
        this.previewFormat = format;
        return this;
    }
}
