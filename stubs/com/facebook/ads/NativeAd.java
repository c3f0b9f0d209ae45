/*
 * Stand-in for the ad SDK (an ad service, not run here): what a native ad load caches.
 */
package com.facebook.ads;

public class NativeAd {
    public enum MediaCacheFlag {
        ALL
    }
}
