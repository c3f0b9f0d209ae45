/*
 * Stand-in for the ad SDK (an ad service, not run here): an ad that a listener is told about.
 */
package com.facebook.ads;

public interface Ad {
}
