/*
 * Stand-in for ExoPlayer 2.0 (a media player library; its old API is not served), written from its caller MyVideoView: the default extractors.
 */
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
