package com.milatra.customenavigation.homebackrecentbutton.config;

/**
 * Ad placement ids and store links used by the app.
 */

public class AdConfig {
    /*
    Facebook Audience Network placement ids.
    * BANNER_ADS ====> banner placement id
    * NATIVE_ADS ====> native placement id
    * INTRESTITIAL_ADS ===> interstitial placement id
    * */
    public static String BANNER_ADS="YOUR_BANNER_PLACEMENT_ID";
    /**
     * The native ad placement id passed to NativeAdsManager on the launcher, the settings screen
     * and the icon picker.
     */
    public static String NATIVE_ADS="YOUR_NATIVE_PLACEMENT_ID";
    public static String INTRESTITIAL_ADS="YOUR_INTERSTITIAL_PLACEMENT_ID";
    /**
     * The interstitial that the launcher's start button shows before the settings screen opens.
     */
    public static String INTRESTITIAL_ADS_HOME="YOUR_INTERSTITIAL_HOME_PLACEMENT_ID";


    /**
     * Opened with ACTION_VIEW from the "more apps" menu item, so it must stay a full URL.
     */
    public static String more_App="https://play.google.com/store/apps/developer?id=Example+Developer";
}
