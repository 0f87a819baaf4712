/*
 * Stand-in for the Qiniu push-streaming SDK (camera streaming through native encoders, not served here), written from its caller LivePlayActivity: the encoder kinds.
 */
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {
    SW_VIDEO_WITH_SW_AUDIO_CODEC, SW_VIDEO_WITH_HW_AUDIO_CODEC, HW_VIDEO_WITH_HW_AUDIO_CODEC,
    HW_VIDEO_SURFACE_AS_INPUT_WITH_HW_AUDIO_CODEC, SW_AUDIO_CODEC, HW_AUDIO_CODEC
}
