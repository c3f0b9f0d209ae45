/*
 * Stand-in for the ad SDK (not served by any registry here): an ad that a listener is told about.
 */
package com.facebook.ads;

public interface Ad {
}
