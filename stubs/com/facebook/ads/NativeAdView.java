/*
 * Stand-in for the ad SDK (an ad service, not run here): the native ad view's sizes.
 */
package com.facebook.ads;

public class NativeAdView {
    public enum Type {
        HEIGHT_300
    }
}
