/*
 * Stand-in for the ad SDK (an ad service, not run here): the native ads' scroll view, which
 * shows nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdScrollView extends FrameLayout {

    /**
     * Manager and type are ignored here.
     */
    public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type) {
        super(context);
    }
}
