/*
 * Builds the screen for choosing a navigation-button style: a list fed by three static arrays of
 * drawable ids, with a row of native ads above or beside it. onCreate first sets up and starts the
 * ad request, then attaches a NavigationIconAdapter that receives the back, home and recent arrays
 * together. The ads arrive later through a listener, which builds a horizontal ad scroller and
 * adds it to the layout, so the list is usable before any ad appears. Back and the toolbar up
 * arrow both close the screen.
 */
package com.milatra.customenavigation.homebackrecentbutton.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.milatra.customenavigation.homebackrecentbutton.R;
import com.milatra.customenavigation.homebackrecentbutton.adapter.NavigationIconAdapter;
import com.milatra.customenavigation.homebackrecentbutton.config.AdConfig;

public class Navigation_Selection_Activity extends AppCompatActivity {


    /**
     * Ad manager created in onCreate with a limit of five ads; the load listener passes it to the
     * scroll view so the scroller shows the ads this manager fetched.
     */
    private NativeAdsManager nativeAd;
    /**
     * Set only inside onAdsLoaded, so it stays null when the ad request fails or has not finished
     * yet.
     */
    private NativeAdScrollView adView;


    /**
     * Runs the default back handling and then finish(), so leaving by back always closes and
     * removes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Bound in onCreate after setContentView; the adapter set on it supplies all rows.
     */
    ListView listIcons;


    /**
     * The three public static arrays each hold 29 drawable ids in matching style order, for
     * example index 0 is the sysbar variant and index 1 the nugat variant in each. A new style
     * must go at the same position in all three arrays, or one style's back, home and recent icons
     * would no longer share an index.
     */
    public static int[] Int_Images_back = {
            R.drawable.icon_sysbar_back,
            R.drawable.icon_nugat_back,
            R.drawable.icon_rect2_back,
            R.drawable.icon_rect3_back,
            R.drawable.barback_icn,
            R.drawable.boderback_icn,
            R.drawable.doteback_icn,
            R.drawable.circle2back_icn,
            R.drawable.circle3back_icn,
            R.drawable.circleback_inc,
            R.drawable.curve2back_inc,
            R.drawable.curveback_inc,
            R.drawable.icon_ldote_back,
            R.drawable.icon_line2_back,
            R.drawable.icon_line_back,
            R.drawable.icon_mark_back,
            R.drawable.icon_mg_back,
            R.drawable.icon_prohibition_back,
            R.drawable.icon_rect_back,
            R.drawable.icon_shape2_back,
            R.drawable.icon_smile_back,
            R.drawable.icon_square_back,
            R.drawable.icon_star_back,
            R.drawable.icon_talk_back,
            R.drawable.icon_text2_back,
            R.drawable.icon_tilde_back,
            R.drawable.icon_tree_back,
            R.drawable.icon_tryangle_back,
            R.drawable.icon_wry_back,


    };

    /**
     * Home icons, in the same style order and count as the back array above.
     */
    public static int[] Int_Images_home = {
            R.drawable.icon_sysbar_home,
            R.drawable.icon_nugat_home,
            R.drawable.icon_rect2_home,
            R.drawable.icon_rect3_home,
            R.drawable.barhome_icn,
            R.drawable.boderhome_icn,
            R.drawable.dotehome_icn,
            R.drawable.circle2home_icn,
            R.drawable.circle_home_icn,
            R.drawable.circlehome_inc,
            R.drawable.curve2home_inc,
            R.drawable.curvehome_inc,
            R.drawable.icon_ldote_home,
            R.drawable.icon_line2_home,
            R.drawable.icon_line_home,
            R.drawable.icon_mark_home,
            R.drawable.icon_mg_home,
            R.drawable.icon_prohibition_home,
            R.drawable.icon_rect_home,
            R.drawable.icon_shape2_home,
            R.drawable.icon_smile_home,
            R.drawable.icon_square_home,
            R.drawable.icon_star_home,
            R.drawable.icon_talk_home,
            R.drawable.icon_text2_home,
            R.drawable.icon_tilde_home,
            R.drawable.icon_tree_home,
            R.drawable.icon_tryangle_home,
            R.drawable.icon_wry_home,


    };

    /**
     * Recent icons, in the same style order and count as the back and home arrays.
     */
    public static int[] Int_Images_recent = {
            R.drawable.icon_sysbar_recent,
            R.drawable.icon_nugat_recent,
            R.drawable.icon_rect2_recent,
            R.drawable.icon_rect3_recent,
            R.drawable.barrecent_icn,
            R.drawable.boderrecent_icn,
            R.drawable.dote_recent_icn,
            R.drawable.circle2recent_icn,
            R.drawable.circle3recent_inc,
            R.drawable.circlerecent_inc,
            R.drawable.curve2recent_inc,
            R.drawable.icon_curve_recent,
            R.drawable.icon_ldote_recent,
            R.drawable.icon_line2_recent,
            R.drawable.icon_line_recent,
            R.drawable.icon_mark_recent,
            R.drawable.icon_mg_recent,
            R.drawable.icon_prohibition_recent,
            R.drawable.icon_rect_recent,
            R.drawable.icon_shape2_recent,
            R.drawable.icon_smile_recent,
            R.drawable.icon_square_recent,
            R.drawable.icon_star_recent,
            R.drawable.icon_talk_recent,
            R.drawable.icon_text2_recent,
            R.drawable.icon_tilde_recent,
            R.drawable.icon_tree_recent,
            R.drawable.icon_tryangle_recent,
            R.drawable.wryrecent_inc,


    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_navigation);


        // Asks for at most five native ads with the placement id from AdConfig.
        nativeAd = new NativeAdsManager(this, AdConfig.NATIVE_ADS, 5);
        // The listener is attached before loadAds below, so the loaded callback cannot fire before
        // anything is listening for it.
        nativeAd.setListener(new NativeAdsManager.Listener() {

            // Errors are ignored, so on failure the ad container stays empty and the rest of the
            // screen works as usual.
            @Override
            public void onAdError(com.facebook.ads.AdError adError) {

            }

            @Override
            public void onAdsLoaded() {

                // The scroller pages through the ads held by the manager, each drawn with the
                // library's 300-high native template, and is added to hscrollContainer only after
                // the ads exist.
                adView = new NativeAdScrollView(Navigation_Selection_Activity.this, nativeAd, NativeAdView.Type.HEIGHT_300);
                LinearLayout adContainer = findViewById(R.id.hscrollContainer);
                //..........Add the AdView to AdView Container........//
                adContainer.addView(adView);
            }
        });
        // MediaCacheFlag.ALL asks the library to cache the ads' media along with the ad data
        // before reporting them as loaded.
        nativeAd.loadAds(NativeAd.MediaCacheFlag.ALL);


        listIcons = findViewById(R.id.list_icon);

        // The adapter gets all three arrays, so it can read the back, home and recent icon of one
        // style from the same index.
        listIcons.setAdapter(new NavigationIconAdapter(Navigation_Selection_Activity.this, Int_Images_back, Int_Images_home, Int_Images_recent));

    }


    /**
     * The up arrow calls the superclass back handling directly, not the override above; returning
     * true marks the up navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        return true;
    }
}
