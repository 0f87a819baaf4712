/*
 * Stand-in for ExoPlayer 2.0 (a media player library; its old API is not served), written from its caller MyVideoView: makes data sources with a user agent.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent, BandwidthMeter listener) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        // Returns a DataSource that reads nothing; ExoPlayer's factory returns a working
        // DefaultDataSource.
        return new DataSource() {
        };
    }

    public String getUserAgent() {
        return userAgent;
    }
}
