/*
 * Stand-in for the Qiniu RTC SDK (real-time video calls through native code and a media server, not served here), written from its caller VideoCallActivity: the kinds of track source.
 */
package com.qiniu.droid.rtc;

public enum QNSourceType {
    VIDEO_CAMERA, VIDEO_SCREEN, VIDEO_EXTERNAL, AUDIO
}
