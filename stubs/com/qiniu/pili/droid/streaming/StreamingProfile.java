/*
 * Stand-in for the Qiniu push-streaming SDK (camera streaming through native encoders, not served here), written from its caller LivePlayActivity: the stream's settings (publish URL, qualities, orientation), kept as given.
 */
package com.qiniu.pili.droid.streaming;

import java.net.URI;
import java.net.URISyntaxException;

public class StreamingProfile {

    public enum ENCODING_ORIENTATION { LAND, PORT }

    public enum EncoderRCModes { QUALITY_PRIORITY, BITRATE_PRIORITY }

    private String publishUrl;
    private EncoderRCModes encoderRCMode = EncoderRCModes.QUALITY_PRIORITY;
    private ENCODING_ORIENTATION encodingOrientation = ENCODING_ORIENTATION.PORT;
    private int videoQuality;
    private int audioQuality;
    private int encodingSizeLevel;

    public StreamingProfile setPublishUrl(String url) throws URISyntaxException {
        if (url != null) {
            new URI(url);
        }
        this.publishUrl = url;
        return this;
    }

    public String getPublishUrl() {
        return publishUrl;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        this.encoderRCMode = mode;
        return this;
    }

    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION orientation) {
        this.encodingOrientation = orientation;
        return this;
    }

    public ENCODING_ORIENTATION getEncodingOrientation() {
        return encodingOrientation;
    }

    public StreamingProfile setVideoQuality(int quality) {
        this.videoQuality = quality;
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        this.audioQuality = quality;
        return this;
    }

    public StreamingProfile setEncodingSizeLevel(int level) {
        this.encodingSizeLevel = level;
        return this;
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public int getAudioQuality() {
        return audioQuality;
    }

    public int getEncodingSizeLevel() {
        return encodingSizeLevel;
    }
}
