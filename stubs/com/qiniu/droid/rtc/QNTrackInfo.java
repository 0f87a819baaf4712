/*
 * Stand-in for the Qiniu RTC SDK (real-time video calls through native code and a media server, not served here), written from its caller VideoCallActivity: a published or remote track, and its builder.
 */
package com.qiniu.droid.rtc;

public class QNTrackInfo {

    private final String userId;
    private final QNTrackKind trackKind;
    private final QNSourceType sourceType;
    private final QNVideoFormat videoEncodeFormat;
    private final int bitrate;
    private final boolean master;
    private boolean muted;

    QNTrackInfo(String userId, QNSourceType sourceType, QNVideoFormat format, int bitrate, boolean master) {
        this.userId = userId;
        this.sourceType = sourceType;
        this.trackKind = sourceType == QNSourceType.AUDIO ? QNTrackKind.AUDIO : QNTrackKind.VIDEO;
        this.videoEncodeFormat = format;
        this.bitrate = bitrate;
        this.master = master;
    }

    public String getUserId() {
        return userId;
    }

    public QNTrackKind getTrackKind() {
        return trackKind;
    }

    public QNSourceType getSourceType() {
        return sourceType;
    }

    public QNVideoFormat getVideoEncodeFormat() {
        return videoEncodeFormat;
    }

    public int getBitrate() {
        return bitrate;
    }

    public boolean isMaster() {
        return master;
    }

    public boolean isMuted() {
        return muted;
    }

    void setMuted(boolean muted) {
        this.muted = muted;
    }

    public static class Builder {
        private final String userId;
        private QNSourceType sourceType = QNSourceType.VIDEO_CAMERA;
        private QNVideoFormat format;
        private int bitrate;
        private boolean master;

        Builder(String userId) {
            this.userId = userId;
        }

        public Builder setSourceType(QNSourceType sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder setVideoEncodeFormat(QNVideoFormat format) {
            this.format = format;
            return this;
        }

        public Builder setBitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Builder setMaster(boolean master) {
            this.master = master;
            return this;
        }

        public QNTrackInfo create() {
            return new QNTrackInfo(userId, sourceType, format, bitrate, master);
        }
    }
}
