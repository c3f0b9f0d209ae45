/*
 * Stand-in for the ad SDK (an ad service, not run here): loads a set of native ads and tells
 * its listener that they are loaded.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {
    private Listener listener;

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    public NativeAdsManager(Context context, String placementId, int count) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds(NativeAd.MediaCacheFlag flag) {
        // Reports success at once; nothing is fetched.
        listener.onAdsLoaded();
    }
}
