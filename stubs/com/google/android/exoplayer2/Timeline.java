/*
 * Stand-in for ExoPlayer 2.0 (a media player library; its old API is not served), written from its caller MyVideoView: the media's timeline (one window).
 */
package com.google.android.exoplayer2;

public class Timeline {
}
