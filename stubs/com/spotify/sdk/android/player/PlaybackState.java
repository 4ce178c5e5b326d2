/*
 * Holds only whether playback is on.
 */
package com.spotify.sdk.android.player;

/**
 * Stand-in for the Spotify player SDK's playback state.
 */
public class PlaybackState {
    public volatile boolean isPlaying;
}
