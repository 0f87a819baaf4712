/*
 * Stand-in for ExoPlayer 2.0 (a media player library; its old API is not served), written from its caller MyVideoView: the selected tracks.
 */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
