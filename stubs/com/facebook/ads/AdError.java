/*
 * Stand-in for the ad SDK (not served by any registry here): the error given to onError / onAdError.
 */
package com.facebook.ads;

public class AdError {
}
