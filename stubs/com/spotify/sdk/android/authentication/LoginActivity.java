package com.spotify.sdk.android.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for the Spotify sign-in SDK: no account service. The login screen signs in at once and
 * hands a new access token back in the result Intent, under ACCESS_TOKEN.
 */
public class LoginActivity extends Activity {
    public static final String ACCESS_TOKEN = "access_token";

    public static void openLoginActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The token is a random UUID, not one issued by Spotify's account service.
        setResult(RESULT_OK, new Intent().putExtra(ACCESS_TOKEN, UUID.randomUUID().toString()));
        finish();
    }
}
