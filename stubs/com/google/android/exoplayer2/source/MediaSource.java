/*
 * Stand-in for ExoPlayer 2.0 (a media player library; its old API is not served), written from its caller MyVideoView: a media source.
 */
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
