/*
 * Stand-in for the ad SDK (not served by any registry here): the banner size the screens pass.
 */
package com.facebook.ads;

public class AdSize {
    public static final AdSize c = new AdSize();
}
