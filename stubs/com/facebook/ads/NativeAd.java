/*
 * Stand-in for the ad SDK (not served by any registry here): what a native ad load caches.
 */
package com.facebook.ads;

public class NativeAd {
    public enum MediaCacheFlag {
        ALL
    }
}
