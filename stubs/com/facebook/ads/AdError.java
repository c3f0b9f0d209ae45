/*
 * Stand-in for the ad SDK (an ad service, not run here): the error given to onError / onAdError.
 */
package com.facebook.ads;

public class AdError {
}
