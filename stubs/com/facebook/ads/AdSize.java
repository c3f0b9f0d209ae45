/*
 * Stand-in for the ad SDK (an ad service, not run here): the banner size the screens pass.
 */
package com.facebook.ads;

public class AdSize {
    public static final AdSize c = new AdSize();
}
