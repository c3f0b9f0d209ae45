/*
 * Runs the settings screen for an on-screen navigation bar: it shows banner, native and
 * interstitial ads, a live preview of the bar, and controls whose values are stored in the
 * "com.navigation.bar" preferences file. Most control listeners save their value and then, when
 * the accessibility service is enabled and overlay permission is granted, call
 * restartNavigationService. In onCreate the saved icon and back-position checkboxes and both seek
 * bars are restored after their listeners are attached, so those listeners also set the preview's
 * first state. onResume redraws the preview icons from the three icon arrays and checks both
 * permissions again. The overlayPageOpened flag links hasOverlayPermission and onResume so that
 * the permission page is not reopened on return.
 */
package com.milatra.customenavigation.homebackrecentbutton.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.milatra.customenavigation.homebackrecentbutton.R;
import com.milatra.customenavigation.homebackrecentbutton.config.AdConfig;
import com.milatra.customenavigation.homebackrecentbutton.services.Navigation_Services;

import java.util.ArrayList;
import java.util.List;

public class Nav_Starting_Activity extends AppCompatActivity {


    /**
     * Shown by the two card buttons; its dismissal callback then opens whatever screen
     * pendingAction names.
     */
    private InterstitialAd interstitialAd;
    /**
     * Asks for up to five native ads; the scroll view that shows them is built only in
     * onAdsLoaded.
     */
    private NativeAdsManager nativeAd;
    private NativeAdScrollView nativeAdView;
    /**
     * Back icon for each style. Index i in this array, in Int_Images_home and in Int_Images_recent
     * is the same style. All three arrays hold 29 entries, so a stored icon position must be in
     * 0..28 or onResume throws ArrayIndexOutOfBoundsException.
     */
    public static int Int_Images_back[] = {R.drawable.icon_sysbar_back, R.drawable.icon_nugat_back, R.drawable.icon_rect2_back, R.drawable.icon_rect3_back, R.drawable.barback_icn, R.drawable.boderback_icn
            , R.drawable.doteback_icn, R.drawable.circle2back_icn, R.drawable.circle3back_icn, R.drawable.circleback_inc, R.drawable.curve2back_inc, R.drawable.curveback_inc
            , R.drawable.icon_ldote_back, R.drawable.icon_line2_back, R.drawable.icon_line_back, R.drawable.icon_mark_back, R.drawable.icon_mg_back
            , R.drawable.icon_prohibition_back, R.drawable.icon_rect_back, R.drawable.icon_shape2_back, R.drawable.icon_smile_back, R.drawable.icon_square_back
            , R.drawable.icon_star_back, R.drawable.icon_talk_back, R.drawable.icon_text2_back, R.drawable.icon_tilde_back, R.drawable.icon_tree_back
            , R.drawable.icon_tryangle_back, R.drawable.icon_wry_back};
    /**
     * Home icon for each style, matched by index with Int_Images_back.
     */
    public static int Int_Images_home[] = {R.drawable.icon_sysbar_home, R.drawable.icon_nugat_home, R.drawable.icon_rect2_home, R.drawable.icon_rect3_home, R.drawable.barhome_icn, R.drawable.boderhome_icn
            , R.drawable.dotehome_icn, R.drawable.circle2home_icn, R.drawable.circle_home_icn, R.drawable.circlehome_inc, R.drawable.curve2home_inc, R.drawable.curvehome_inc
            , R.drawable.icon_ldote_home, R.drawable.icon_line2_home, R.drawable.icon_line_home, R.drawable.icon_mark_home, R.drawable.icon_mg_home
            , R.drawable.icon_prohibition_home, R.drawable.icon_rect_home, R.drawable.icon_shape2_home, R.drawable.icon_smile_home, R.drawable.icon_square_home
            , R.drawable.icon_star_home, R.drawable.icon_talk_home, R.drawable.icon_text2_home, R.drawable.icon_tilde_home, R.drawable.icon_tree_home
            , R.drawable.icon_tryangle_home, R.drawable.icon_wry_home};
    /**
     * Recent icon for each style, matched by index with Int_Images_back.
     */
    public static int Int_Images_recent[] = {R.drawable.icon_sysbar_recent, R.drawable.icon_nugat_recent, R.drawable.icon_rect2_recent, R.drawable.icon_rect3_recent, R.drawable.barrecent_icn, R.drawable.boderrecent_icn
            , R.drawable.dote_recent_icn, R.drawable.circle2recent_icn, R.drawable.circle3recent_inc, R.drawable.circlerecent_inc, R.drawable.curve2recent_inc, R.drawable.icon_curve_recent
            , R.drawable.icon_ldote_recent, R.drawable.icon_line2_recent, R.drawable.icon_line_recent, R.drawable.icon_mark_recent, R.drawable.icon_mg_recent
            , R.drawable.icon_prohibition_recent, R.drawable.icon_rect_recent, R.drawable.icon_shape2_recent, R.drawable.icon_smile_recent, R.drawable.icon_square_recent
            , R.drawable.icon_star_recent, R.drawable.icon_talk_recent, R.drawable.icon_text2_recent, R.drawable.icon_tilde_recent, R.drawable.icon_tree_recent
            , R.drawable.icon_tryangle_recent, R.drawable.wryrecent_inc};

    /**
     * Screen to open when the interstitial is dismissed: 1 opens Navigation_Selection_Activity, 2
     * opens the system accessibility settings, and the default 0 opens nothing. The card click
     * handlers set it just before they show the ad.
     */
    int pendingAction;

    /**
     * Set when the overlay permission page is opened, so that returning from it does not open it
     * again.
     */
    boolean overlayPageOpened;

    /**
     * Builds the store listing URI from this app's package name and opens it with ACTION_VIEW.
     */
    private void rateApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Opens AdConfig.more_App in whichever app handles the view intent.
     */
    private void openMoreApps() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(AdConfig.more_App));
        startActivity(intent);
    }


    /**
     * The helpers below use this to show the messages of the exceptions they catch, so these
     * failures show a toast and do not end the activity.
     */
    void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    // To check if service is enabled
    boolean isAccessibilityServiceEnabled() {
        // The component is written as "package/fully.qualified.Class", for example
        // "com.milatra.customenavigation.homebackrecentbutton/…services.Navigation_Services".
        String service = getPackageName() + "/" + Navigation_Services.class.getCanonicalName();
        // Stays 0 when the setting is missing, so after the toast the method falls through and
        // returns false.
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(getContentResolver(), android.provider.Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            showToast(e.getMessage());
        }

        // For example, an enabled list "a/a.X:b/b.Y" splits into "a/a.X" and "b/b.Y"; the method
        // returns true only if one token equals service, ignoring case.
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            // getString returns null when the setting is absent, and that case is treated as not
            // enabled.
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Starts and stops the service so it picks up the new settings
    void restartNavigationService() {
        // Any failure to start or stop the service is caught and shown as a toast, so a settings
        // change cannot crash the screen.
        try {
            Intent intent = new Intent(getApplicationContext(), Navigation_Services.class);
            intent.setAction("guncelle");
            startService(intent);
            stopService(intent);
        } catch (Exception e) {
            showToast(e.getLocalizedMessage());
        }
    }

    // Overlay permission checker and requester helper
    boolean hasOverlayPermission() {
        try {
            // Below API 23 overlays need no runtime grant, so the method returns true directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    // Side effect: the check itself opens the system overlay permission page for
                    // this package. It also marks overlayPageOpened so that the next onResume only
                    // reads the grant.
                    startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
                    overlayPageOpened = true;
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            showToast(e.getLocalizedMessage());
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting_nav);
        // The banner is placed in adViewContainer from the layout.
        RelativeLayout adContainer = findViewById(R.id.adViewContainer);
        AdView adView = new AdView(this, AdConfig.BANNER_ADS, AdSize.c);
        adContainer.addView(adView);
        adView.a();

        // Load errors are ignored, so the native container stays empty when no ads arrive.
        nativeAd = new NativeAdsManager(this, AdConfig.NATIVE_ADS, 5);
        nativeAd.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdError(AdError adError) {

            }

            @Override
            public void onAdsLoaded() {
                // Each time ads load, a new scroll view of 300-high native views is added to
                // hscrollContainer.
                nativeAdView = new NativeAdScrollView(Nav_Starting_Activity.this, nativeAd, NativeAdView.Type.HEIGHT_300);
                LinearLayout nativeAdContainer = findViewById(R.id.hscrollContainer);
                nativeAdContainer.addView(nativeAdView);
            }
        });
        nativeAd.loadAds(NativeAd.MediaCacheFlag.ALL);
        interstitialAd = new InterstitialAd(this, AdConfig.INTRESTITIAL_ADS);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // If pendingAction is still 0, dismissing the ad opens nothing.
                if (pendingAction == 1) {
                    Intent intent = new Intent(Nav_Starting_Activity.this, Navigation_Selection_Activity.class);
                    startActivity(intent);
                    interstitialAd.a();
                }
                if (pendingAction == 2) {
                    Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    startActivity(intent);
                    interstitialAd.a();
                }
                interstitialAd.a();

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {


            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });


        interstitialAd.a();
        // If any step of the view setup throws, the message is shown as a toast and every later
        // step in this block is skipped.
        try {
            CardView btn_settings_card = findViewById(R.id.btn_settings_cv);
            CardView btn_nav_icon = findViewById(R.id.btn_nav_icon);
            final Spinner spn_slide_Pos = findViewById(R.id.spinner1);
            final SeekBar sbr_nav_Size = findViewById(R.id.seekbar1);
            final LinearLayout lin_navi_bar = findViewById(R.id.linlayout1);
            final CheckBox chb_navi_icon = findViewById(R.id.checkbox1);
            final CheckBox chb_navi_bck = findViewById(R.id.checkbox2);
            final CheckBox chb_Loca_Home = findViewById(R.id.checkbox3);
            final CheckBox chb_Loca_Hide = findViewById(R.id.checkbox4);
            SeekBar sbr_nav_Transpar = findViewById(R.id.seekbar2);


            // The size slider's maximum is a quarter of the shorter screen side. For example,
            // 1080x1920 gives 270 px, and the default saved size is half that, 135.
            int width = Resources.getSystem().getDisplayMetrics().widthPixels;
            int height = Resources.getSystem().getDisplayMetrics().heightPixels;
            if (width < height) {
                height = width;
            }
            height = height / 4;
            sbr_nav_Size.setMax(height);
            Log.e("Max Seekbar: ", height + "");

            // One editor is shared by every listener, and each put is followed by apply().
            final SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.navigation.bar", MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();
            // Read the saved settings
            boolean pref_PrefLongPress_Location = prefs.getBoolean("pref_PrefLongPress_Location", false);
            boolean pref_PrefLongPress_Hide=prefs.getBoolean("pref_PrefLongPress_Hide", false);
            boolean pref_BackButtonPos=prefs.getBoolean("pref_BackButtonPos", false);
            boolean pref_NavIcon=prefs.getBoolean("pref_NavIcon", false);
            int pref_NavPosition =prefs.getInt("pref_NavPosition", 0);
            prefs.getInt("pref_IconPosition", 0);
            // With nothing saved, the default is half the slider maximum.
            int pref_PrefNavSize =prefs.getInt("pref_PrefNavSize", height/2);
            int pref_PrefNavTransparency=prefs.getInt("pref_PrefNavTransparency",0);

            // These two boxes are restored before their listeners are attached, so restoring them
            // writes nothing and does not restart the service.
            chb_Loca_Home.setChecked(pref_PrefLongPress_Location);
            chb_Loca_Hide.setChecked(pref_PrefLongPress_Hide);
            spn_slide_Pos.setSelection(pref_NavPosition);
            Log.e("pref_PrefNavSize: ", pref_PrefNavSize+"");

                btn_settings_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                          // The target is recorded before the ad is shown because the dismissal
                          // callback reads it. When no ad is shown, the settings page opens at
                          // once.
                          pendingAction=2;
                        if (interstitialAd != null && interstitialAd.b()) {
                            interstitialAd.c();
                        }else{
                            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                            startActivity(intent);

                        }

                    }
                });
            btn_nav_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same pattern as the settings card, but it targets the icon selection screen.
                    pendingAction=1;
                    if (interstitialAd != null && interstitialAd.b()) {
                        interstitialAd.c();
                    } else {
                        Intent intent = new Intent(Nav_Starting_Activity.this, Navigation_Selection_Activity.class);
                        startActivity(intent);
                    }


                }
            });


            spn_slide_Pos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapter, final View v, int position, long id) {
                    // The raw spinner index is stored; the position list itself comes from the
                    // layout.
                    editor.putInt("pref_NavPosition", position).apply();


                        if (isAccessibilityServiceEnabled()) // Service is enabled
                        {
                                if (hasOverlayPermission()) // Overlay permission is OK
                                {
                                        restartNavigationService();

                                }

                        }


                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


            chb_navi_icon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
          // The value is saved before the restart so that the restarted service sees it.
          editor.putBoolean("pref_NavIcon",isChecked).apply();
                    if(isAccessibilityServiceEnabled()){
                        if (hasOverlayPermission()){
                            restartNavigationService();
                        }
                    }

                    // The preview switches between two fixed icon sets depending on the box; the
                    // stored icon style is not used here.
                    if(isChecked){
                        ImageButton previewButton=findViewById(R.id.resim_back);
                        previewButton.setImageResource(R.drawable.ucgen_inc);
                        previewButton=findViewById(R.id.resim_home);
                        previewButton.setImageResource(R.drawable.yuvarlak_inc);
                        previewButton=findViewById(R.id.resim_recent);
                        previewButton.setImageResource(R.drawable.kare_inc);
                    } else {
                        ImageButton previewButton=findViewById(R.id.resim_back);
                        previewButton.setImageResource(R.drawable.back_icn);
                        previewButton=findViewById(R.id.resim_home);
                        previewButton.setImageResource(R.drawable.home_inc);
                        previewButton=findViewById(R.id.resim_recent);
                        previewButton.setImageResource(R.drawable.recent_inc);
                    }
                }
            });

            // The box is checked after its listener is attached, so the listener runs: it saves
            // the value again, may restart the service and sets the preview icons. Nothing happens
            // for false because that is the unchecked default.
            if(pref_NavIcon){ chb_navi_icon.setChecked(true);}


            chb_Loca_Home.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Home and Hide are exclusive. Checking one unchecks the other, which fires
                    // that box's listener, so it saves false and may restart the service before
                    // this one saves true.
                    if (isChecked){
                        chb_Loca_Hide.setChecked(false);
                    }

                    editor.putBoolean("pref_PrefLongPress_Location",isChecked).apply();
                    if(isAccessibilityServiceEnabled()){
                        if (hasOverlayPermission()){
                            restartNavigationService();
                        }
                    }
                }
            });
            chb_Loca_Hide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked){
                        chb_Loca_Home.setChecked(false);
                    }
                    editor.putBoolean("pref_PrefLongPress_Hide",isChecked).apply();


                    if(isAccessibilityServiceEnabled()){
                        if (hasOverlayPermission()){
                            restartNavigationService();
                        }
                    }
                }
            });
            chb_navi_bck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    editor.putBoolean("pref_BackButtonPos",isChecked).apply();
                    if(isAccessibilityServiceEnabled()){
                        if (hasOverlayPermission()){
                            restartNavigationService();
                        }
                    }
                    // Reverse the order of the bar's buttons
                    List<View> buttons = new ArrayList<View>();
                    for (int i = 0; i < lin_navi_bar.getChildCount(); i++) {
                        buttons.add(lin_navi_bar.getChildAt(i));
                    }

                    // Every child is collected before removal because removeAllViews empties the
                    // child list that the loop reads.
                    lin_navi_bar.removeAllViews();
                    for (int i = buttons.size() - 1; i >= 0 ; i--) {
                        lin_navi_bar.addView( buttons.get(i));
                    }
                }
            });
            // A saved true checks the box, and the listener reverses the preview once, which
            // matches the saved layout. The service may also restart at this point.
            if(pref_BackButtonPos){chb_navi_bck.setChecked(true);}

            sbr_nav_Size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // Keep the bar at least 10 px high
                   int barHeight=10;
                    if(progress<barHeight){
                        sbr_nav_Size.setProgress(barHeight);
                    }else {
                        barHeight=progress;
                    }
                    // Each change replaces the bar's layout params: full width and barHeight
                    // pixels high.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, barHeight);
                    lin_navi_bar.setLayoutParams(params);
                }

                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                public void onStopTrackingTouch(SeekBar seekBar) {

                    // The size is saved and the service restarted only when the thumb is released,
                    // not at every step of a drag.
                    editor.putInt("pref_PrefNavSize", seekBar.getProgress()).apply();
                    if(isAccessibilityServiceEnabled()){
                        if (hasOverlayPermission()){
                            restartNavigationService();
                        }
                    }
                }
            });

            // This runs after the listener is attached, so the restored size is applied to the
            // preview bar at once.
            sbr_nav_Size.setProgress(pref_PrefNavSize);

            sbr_nav_Transpar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Higher progress makes the bar more transparent. For example, progress 55
                    // gives alpha 200, and 0 gives full opacity.
                    lin_navi_bar.getBackground().setAlpha(255-progress);

                }

                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                public void onStopTrackingTouch(SeekBar seekBar) {

                    // As with size, the value is saved only when the drag ends.
                    editor.putInt("pref_PrefNavTransparency",seekBar.getProgress()).apply();

                    if(isAccessibilityServiceEnabled()){
                        if (hasOverlayPermission()){
                            restartNavigationService();
                        }
                    }
                }
            });

            // This also runs after the listener is attached, so the restored transparency is
            // applied to the preview.
            sbr_nav_Transpar.setProgress(pref_PrefNavTransparency);

        } catch (Exception ex) {
            showToast(ex.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.navigation_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Two menu items are handled here and the method returns true; any other id goes to the
        // superclass and its result is returned.
        switch (item.getItemId()){
            case R.id.oyla:rateApp();
                break;
            case R.id.market:
                openMoreApps();
                break;
            default:return super.onOptionsItemSelected(item);


        }

        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The stored icon position is read on every resume, so a changed value shows when the user
        // returns to this screen.
        final SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.navigation.bar", MODE_PRIVATE);
        prefs.edit();
        final int pref_IconPosition =prefs.getInt("pref_IconPosition", 0);
        ImageButton previewButton=findViewById(R.id.resim_back);
        // The same index selects the back, home and recent icons of one style.
        previewButton.setImageResource(Int_Images_back[pref_IconPosition]);
        previewButton=findViewById(R.id.resim_home);
        previewButton.setImageResource(Int_Images_home[pref_IconPosition]);
        previewButton=findViewById(R.id.resim_recent);
        previewButton.setImageResource(Int_Images_recent[pref_IconPosition]);
        // Returning from the system settings restarts the service when both permissions are now
        // granted. If overlay permission is missing, this opens the overlay permission page, unless
        // the user is just back from it.
        boolean backFromOverlayPage = overlayPageOpened;
        // The flag is cleared before the check so that later resumes take the normal path. If
        // hasOverlayPermission opens the page again, it sets the flag again.
        overlayPageOpened = false;
        if(isAccessibilityServiceEnabled()){
            // Right after the page, only the grant is read, because hasOverlayPermission would
            // open the page again while permission is still denied.
            if (backFromOverlayPage ? Settings.canDrawOverlays(this) : hasOverlayPermission()){
                restartNavigationService();
            }
        }

    }
}
