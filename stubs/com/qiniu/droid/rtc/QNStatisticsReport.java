/*
 * Stand-in for the Qiniu RTC SDK (real-time video calls through native code and a media server, not served here), written from its caller VideoCallActivity: the statistics of one track.
 */
package com.qiniu.droid.rtc;

public class QNStatisticsReport {
    public String userId;
    public String trackId;
    public QNTrackKind trackKind;
    public int frameRate;
    public int videoBitrate;
    public int videoPacketLostRate;
    public int audioBitrate;
    public int audioPacketLostRate;
}
