/*
 * Runs the app's start screen, which is locked to portrait, registers with OneSignal and asks for
 * storage permissions on newer Android versions. It also fills a banner, a native ad scroller and
 * two interstitials: one shown on the way into the app and one on the way out. The start button
 * opens Nav_Starting_Activity either directly or, when the home interstitial passes its b() check,
 * after that interstitial is dismissed. Back never leaves directly; it opens a rate dialog whose
 * buttons lead to the Play Store page or to Exit_Activity.
 */
package com.milatra.customenavigation.homebackrecentbutton.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.onesignal.OneSignal;

public class Splash_Screen_Activity extends AppCompatActivity {

    /**
     * Set only when the native ads load; stays null if they fail.
     */
    private NativeAdScrollView nativeAdView;
    /**
     * interstitialAd serves the exit path through showInterstitialAd, while homeInterstitialAd
     * guards the start button; they use separate placement ids from AdConfig.
     */
    private InterstitialAd interstitialAd, homeInterstitialAd;
    private NativeAdsManager nativeAd;
    Button startButton;
    Context appContext;
    ProgressDialog progressDialog;

    /**
     * Returns true when either storage permission is granted, so onCreate asks only when both read
     * and write are denied.
     */
    private boolean hasStoragePermissions() {
        int WritePermission = ContextCompat.checkSelfPermission(Splash_Screen_Activity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int ReadPermission = ContextCompat.checkSelfPermission(Splash_Screen_Activity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        return WritePermission == PackageManager.PERMISSION_GRANTED || ReadPermission == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermissions() {
        // Asks for write and read in that order with request code 1; onRequestPermissionsResult
        // relies on both the code and this order.
        ActivityCompat.requestPermissions(Splash_Screen_Activity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

    }


    /**
     * Calls c() on the exit interstitial only when its b() check returns true; it is called from
     * the rate dialog's No Thanks handler.
     */
    public void showInterstitialAd() {
        if (interstitialAd.b()) {
            interstitialAd.c();
        }
    }

    /**
     * Does not call super, so back never closes this screen by itself; leaving goes through the
     * rate dialog's buttons.
     */
    @Override
    public void onBackPressed() {
        showRateDialog();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_splash);

        appContext = getApplicationContext();
        // Fixes the screen to portrait regardless of how the device is held.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        OneSignal.b(this).a();
        // Builds a string from the device's ANDROID_ID plus a fixed suffix and passes it to
        // OneSignal.b.
        String androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String tagID = androidId + "@gmail.com";
        OneSignal.b(tagID);


        startButton = findViewById(R.id.startbtn);


        // The nested if is the outer one's whole body: the permission check runs only above
        // Lollipop (API 21), so on API 22 and later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
            if (!hasStoragePermissions()) {
                requestStoragePermissions();
            }


        final RelativeLayout layout = findViewById(R.id.adViewContainer);
        // The banner uses the AdConfig banner id and AdSize.c, and it is added to adViewContainer
        // before a() is called on it.
        AdView adView = new AdView(this, AdConfig.BANNER_ADS, AdSize.c);
        layout.addView(adView);
        adView.a();


        // Same five-ad native setup as the icon selection screen; the scroller is added to
        // hscrollContainer once the ads load.
        nativeAd = new NativeAdsManager(this, AdConfig.NATIVE_ADS, 5);
        nativeAd.setListener(new NativeAdsManager.Listener() {

            @Override
            public void onAdError(com.facebook.ads.AdError adError) {

            }

            @Override
            public void onAdsLoaded() {

                nativeAdView = new NativeAdScrollView(Splash_Screen_Activity.this, nativeAd, NativeAdView.Type.HEIGHT_300);
                LinearLayout adContainer = findViewById(R.id.hscrollContainer);
                //..........Add the AdView to AdView Container........//
                adContainer.addView(nativeAdView);
            }
        });
        nativeAd.loadAds(NativeAd.MediaCacheFlag.ALL);


        // Exit interstitial; its listener only acts on dismissal.
        interstitialAd = new InterstitialAd(this, AdConfig.INTRESTITIAL_ADS);

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Interstitial ad loaded callback

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                // Interstitial ad clicked callback
            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            // Calls a() again after each dismissal, the same call made once in onCreate.
            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                // Interstitial dismissed callback
                interstitialAd.a();

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // Ad impression logged callback
            }


        });

        interstitialAd.a();


        // Home interstitial; its dismissal callback is where the start button's navigation happens
        // when this ad is shown.
        homeInterstitialAd = new InterstitialAd(this, AdConfig.INTRESTITIAL_ADS_HOME);

        homeInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Interstitial ad loaded callback

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                // Interstitial ad clicked callback
            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

                // Starting Nav_Starting_Activity here means that when the ad is shown, the user
                // reaches the next screen only after closing it.
                startActivity(new Intent(getApplicationContext(), Nav_Starting_Activity.class));
                homeInterstitialAd.a();

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // Ad impression logged callback
            }


        });

        // Called once here, before any click; each dismissal calls it again.
        homeInterstitialAd.a();


        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Trace: if b() returns false, the else branch starts Nav_Starting_Activity at
                // once; if true, c() runs and the start waits for onInterstitialDismissed.
                if (homeInterstitialAd != null && homeInterstitialAd.b()) {
                    homeInterstitialAd.c();
                }
                else {
                    startActivity(new Intent(getApplicationContext(), Nav_Starting_Activity.class));
                }


            }
        });

    }


    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {

        // Only code 1, the one used by requestStoragePermissions, is handled; other codes do
        // nothing.
        switch (permsRequestCode) {

            case 1:

                // Index 0 is the write permission, following the order in
                // requestStoragePermissions; an empty result array, as when the request is
                // cancelled, gives false.
                boolean Write = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                // Read is only checked when Write is true, so for [GRANTED, DENIED] Write is true,
                // Read false and the denied toast is shown.
                boolean Read = Write && grantResults[1] == PackageManager.PERMISSION_GRANTED;

                if (Write && Read) {
                    Toast.makeText(this, "Permission Granted, Now you can access Write External Storage.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Permission Denied, You cannot access Write External Storage.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Called by onBackPressed; it is built again on every back press with the app icon, the app
     * name and the alertDialog style.
     */
    public void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("Thanks for using the application. If You Like " + getString(R.string.app_name) + " App Please Rate Us! Your feedback is important for us!");
        builder.setPositiveButton("Rate Us", new DialogInterface.OnClickListener() {


            public void onClick(DialogInterface dialog, int which) {
                // ACTION_VIEW on the Play Store details address for this app's package name; this
                // screen stays open underneath.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                intent.setData(data);
                startActivity(intent);


            }
        });


        builder.setNegativeButton(Html.fromHtml("No Thanks"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The progress dialog cannot be cancelled and stays up while the exit screen and
                // the ad are started; it is dismissed before this activity finishes.
                progressDialog = new ProgressDialog(Splash_Screen_Activity.this, R.style.apploadDialog);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();

                // Exit_Activity starts first, then the exit interstitial is offered, then the
                // progress dialog is dismissed.
                startActivity(new Intent(Splash_Screen_Activity.this, Exit_Activity.class));
                showInterstitialAd();
                progressDialog.dismiss();
                // finish() takes this screen off the back stack, so back from Exit_Activity does
                // not return here.
                finish();
            }
        });
        builder.create();
        // show() builds the dialog from the builder and displays it.
        builder.show();
    }

}
