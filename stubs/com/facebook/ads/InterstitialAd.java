/*
 * Stand-in for the ad SDK (an ad service, not run here): a full-screen ad that loads at once
 * and, when shown, is dismissed at once, so the screens' own dismissal handlers run.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void a() {
        loaded = true;
        // Loaded at once; the SDK fetches over the network.
        listener.onAdLoaded(this);
    }

    /** Whether an ad is loaded. */
    public boolean b() {
        return loaded;
    }

    /** Shows the loaded ad; it is used up, then dismissed. */
    public void c() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
    }
}
