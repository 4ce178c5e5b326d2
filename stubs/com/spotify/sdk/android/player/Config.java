/*
 * Holds only an OAuth token.
 */
package com.spotify.sdk.android.player;

/**
 * Stand-in for the Spotify player SDK's configuration: it holds the signed-in user's token.
 */
public class Config {
    public String oauthToken;

    public Config(String oauthToken) {
        this.oauthToken = oauthToken;
    }
}
