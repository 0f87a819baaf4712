/*
 * Stand-in for ExoPlayer 2.0 (a media player library; its old API is not served), written from its caller MyVideoView: a source of bytes and its factory.
 */
package com.google.android.exoplayer2.upstream;

/**
 * Declares no open, read, getUri or close, unlike ExoPlayer's DataSource, so nothing can be read
 * through it.
 */
public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }
}
