/*
 * Stand-in for the ad SDK (not served by any registry here): the native ads' scroll view, which
 * shows nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdScrollView extends FrameLayout {

    public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type) {
        super(context);
    }
}
