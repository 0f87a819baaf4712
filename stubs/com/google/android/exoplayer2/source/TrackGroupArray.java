/*
 * Stand-in for ExoPlayer 2.0 (a media player library; its old API is not served), written from its caller MyVideoView: the tracks of a source.
 */
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
