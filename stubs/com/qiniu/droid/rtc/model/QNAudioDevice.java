/*
 * Stand-in for the Qiniu RTC SDK (real-time video calls through native code and a media server, not served here), written from its caller VideoCallActivity: the audio routes.
 */
package com.qiniu.droid.rtc.model;

public enum QNAudioDevice {
    SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE
}
