/*
 * Stand-in for the ad SDK (not served by any registry here): the native ad view's sizes.
 */
package com.facebook.ads;

public class NativeAdView {
    public enum Type {
        HEIGHT_300
    }
}
