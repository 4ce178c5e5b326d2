/*
 * Keeps only the uri and a playing flag: no audio plays, and callbacks never run.
 */
package com.spotify.sdk.android.player;

/**
 * Stand-in for the Spotify player SDK: no audio device. It keeps the uri it was told to play and
 * whether it plays; callbacks are not called.
 */
public class Player {
    public interface OperationCallback {
    }

    public volatile String uri;
    private final PlaybackState state = new PlaybackState();

    public void playUri(OperationCallback callback, String uri, int index, int position) {
        state.isPlaying = true;
        this.uri = uri;
    }

    public void pause(OperationCallback callback) {
        state.isPlaying = false;
    }

    public void resume(OperationCallback callback) {
        state.isPlaying = true;
    }

    public PlaybackState getPlaybackState() {
        return state;
    }
}
