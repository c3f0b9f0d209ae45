/*
 * Stand-in for the ad SDK (an ad service, not run here): the interstitial's callbacks.
 */
package com.facebook.ads;

public interface InterstitialAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onLoggingImpression(Ad ad);
}
