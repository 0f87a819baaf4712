/*
 * Stand-in for ExoPlayer 2.0 (a media player library; its old API is not served), written from its caller MyVideoView: makes the extractors of a container format.
 */
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
