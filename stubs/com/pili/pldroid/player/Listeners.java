/*
 * Stand-in for the PLDroid player (see PLMediaPlayer): sets a player's listeners for its video view.
 */
package com.pili.pldroid.player;

/**
 * Writes each listener straight into the player's field, replacing any set earlier.
 */
public final class Listeners {

    private final PLMediaPlayer player;

    public Listeners(PLMediaPlayer player) {
        this.player = player;
    }

    public void setInfo(PLMediaPlayer.OnInfoListener l) {
        player.onInfoListener = l;
    }

    public void setError(PLMediaPlayer.OnErrorListener l) {
        player.onErrorListener = l;
    }

    public void setCompletion(PLMediaPlayer.OnCompletionListener l) {
        player.onCompletionListener = l;
    }

    public void setBuffering(PLMediaPlayer.OnBufferingUpdateListener l) {
        player.onBufferingUpdateListener = l;
    }

    public void setSeek(PLMediaPlayer.OnSeekCompleteListener l) {
        player.onSeekCompleteListener = l;
    }
}
