package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads banner: a plain view that layouts can inflate. It reaches no
 * ad network; loadAd only keeps the request.
 */
public class AdView extends View {
    /**
     * This field exists only in the stub; the Google AdView has no public request field.
     */
    public AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
    }
}
