/*
 * Stand-in for the short-video SDK's video crop (native encoders, not here), written from its callers SubmitDialog and TestActivity: how the picture fills the output (LB: letterbox, PS: pan and scan).
 */
package com.aliyun.struct.common;

public enum ScaleMode {
    LB, PS
}
