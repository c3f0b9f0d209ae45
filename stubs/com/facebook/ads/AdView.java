/*
 * Stand-in for the ad SDK (an ad service, not run here): a banner view that shows nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    /**
     * Ignores placement id and size, unlike the SDK.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** Loads the banner: the stand-in has none to show. */
    public void a() {
    }
}
