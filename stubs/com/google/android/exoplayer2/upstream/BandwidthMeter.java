/*
 * Stand-in for ExoPlayer 2.0 (a media player library; its old API is not served), written from its caller MyVideoView: estimates the bandwidth.
 */
package com.google.android.exoplayer2.upstream;

/**
 * ExoPlayer's BandwidthMeter also declares NO_ESTIMATE (-1) and an EventListener, which are absent
 * here.
 */
public interface BandwidthMeter {
    long getBitrateEstimate();
}
