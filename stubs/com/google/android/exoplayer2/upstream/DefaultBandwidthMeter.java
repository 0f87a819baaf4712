/*
 * Stand-in for ExoPlayer 2.0 (a media player library; its old API is not served), written from its caller MyVideoView: the default bandwidth estimate (none made here).
 */
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter {

    @Override
    public long getBitrateEstimate() {
        // Always -1 here, while ExoPlayer's meter gives -1 only until it has sampled some
        // transfers.
        return -1;
    }
}
