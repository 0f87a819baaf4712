/*
 * Stand-in for ExoPlayer 2.0 (a media player library; its old API is not served), written from its caller MyVideoView: chooses tracks.
 */
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
