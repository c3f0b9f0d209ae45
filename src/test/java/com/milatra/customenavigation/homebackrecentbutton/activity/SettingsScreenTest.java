/*
 * Checks Nav_Starting_Activity, the screen that edits the bar's settings in the shared-preferences
 * file "com.navigation.bar" and tells Navigation_Services to redraw. Tests seed or read that file
 * directly, build the screen, and drive its spinner, two seek bars and four check boxes. They then
 * check both the stored keys and the preview layout linlayout1. Through enableService, other tests
 * set the secure accessibility settings and the overlay flag, which decide whether a change starts
 * the service with the "guncelle" action or first opens the overlay-permission page. The last
 * tests follow the cards, the options menu and the icon pack saved by the picker.
 */
package com.milatra.customenavigation.homebackrecentbutton.activity;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.milatra.customenavigation.homebackrecentbutton.R;
import com.milatra.customenavigation.homebackrecentbutton.config.AdConfig;
import com.milatra.customenavigation.homebackrecentbutton.services.Navigation_Services;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 to 9: the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Values put here before open() are the ones the screen restores, and the screen's saves land
     * here for the assertions to read.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("com.navigation.bar", Context.MODE_PRIVATE);
    /**
     * The component in package/class form, as it appears inside the colon-separated
     * ENABLED_ACCESSIBILITY_SERVICES list.
     */
    private final String service = app.getPackageName() + "/" + Navigation_Services.class.getName();

    private Nav_Starting_Activity open() {
        return Robolectric.buildActivity(Nav_Starting_Activity.class).setup().get();
    }

    /**
     * Sets the three inputs the screen checks before it sends an update: the global accessibility
     * switch (always 1 here), the list of enabled services, and whether the app may draw overlays.
     */
    private void enableService(String enabledServices, boolean overlay) {
        ContentResolver resolver = app.getContentResolver();
        Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, enabledServices);
        ShadowSettings.setCanDrawOverlays(overlay);
    }

    private static int iconOf(Nav_Starting_Activity screen, int id) {
        // Returns the resource id the button's drawable was loaded from, so icon choices can be
        // compared with R.drawable ids.
        return shadowOf(((ImageButton) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void drag(SeekBar seekBar, int progress) {
        // setProgress does not fire onStopTrackingTouch, so the helper calls it directly. This
        // lets whatever the screen does at the end of a drag also run, as a finger lift would.
        seekBar.setProgress(progress);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    }

    @Test
    public void restoresTheSavedSettings() {
        // Seeds position 3, size 40, transparency 100, hide-on-long-press and back-first. The
        // assertions below expect each value back in its matching control.
        prefs.edit().putInt("pref_NavPosition", 3).putInt("pref_PrefNavSize", 40).putInt("pref_PrefNavTransparency", 100)
                .putBoolean("pref_PrefLongPress_Hide", true).putBoolean("pref_BackButtonPos", true).apply();

        Nav_Starting_Activity screen = open();

        assertEquals(3, ((Spinner) screen.findViewById(R.id.spinner1)).getSelectedItemPosition());
        assertEquals(40, ((SeekBar) screen.findViewById(R.id.seekbar1)).getProgress());
        assertEquals(100, ((SeekBar) screen.findViewById(R.id.seekbar2)).getProgress());
        assertTrue(((CheckBox) screen.findViewById(R.id.checkbox4)).isChecked());
        // With hide saved as true, the move box (checkbox3) stays unchecked. The two long-press
        // options are kept apart by the screen.
        assertFalse(((CheckBox) screen.findViewById(R.id.checkbox3)).isChecked());
        assertTrue(((CheckBox) screen.findViewById(R.id.checkbox2)).isChecked());
        LinearLayout preview = (LinearLayout) screen.findViewById(R.id.linlayout1);
        assertEquals(40, preview.getLayoutParams().height);
        // A saved transparency of 100 shows as background alpha 155, which is 255 minus 100.
        assertEquals(155, preview.getBackground().getAlpha());
        // With pref_BackButtonPos true the back button comes first.
        // previewShowsAlternativeIconsAndReversedOrder shows recent first when it is false.
        assertEquals(R.id.resim_back, preview.getChildAt(0).getId());
    }

    @Test
    public void eachControlSavesItsSetting() {
        Nav_Starting_Activity screen = open();

        ((Spinner) screen.findViewById(R.id.spinner1)).setSelection(1);
        // Spinner reports a new selection through a posted callback, so the looper must be idled
        // before the saved position can be seen.
        ShadowLooper.idleMainLooper();
        drag((SeekBar) screen.findViewById(R.id.seekbar1), 30);
        drag((SeekBar) screen.findViewById(R.id.seekbar2), 200);
        screen.findViewById(R.id.checkbox1).performClick();
        screen.findViewById(R.id.checkbox2).performClick();
        screen.findViewById(R.id.checkbox3).performClick();

        // The assertions tie each control to its key: spinner1 to pref_NavPosition, checkbox1 to
        // pref_NavIcon, checkbox2 to pref_BackButtonPos and checkbox3 to
        // pref_PrefLongPress_Location.
        assertEquals(1, prefs.getInt("pref_NavPosition", -1));
        assertEquals(30, prefs.getInt("pref_PrefNavSize", -1));
        assertEquals(200, prefs.getInt("pref_PrefNavTransparency", -1));
        assertTrue(prefs.getBoolean("pref_NavIcon", false));
        assertTrue(prefs.getBoolean("pref_BackButtonPos", false));
        assertTrue(prefs.getBoolean("pref_PrefLongPress_Location", false));
    }

    @Test
    public void sizeIsAQuarterOfTheShorterSideAndNeverUnderTen() {
        Nav_Starting_Activity screen = open();
        SeekBar size = (SeekBar) screen.findViewById(R.id.seekbar1);
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

        // The maximum is a quarter of the shorter screen side, using integer division. For
        // example, 1080 × 1920 gives 1080 / 4 = 270.
        assertEquals(Math.min(metrics.widthPixels, metrics.heightPixels) / 4, size.getMax());
        size.setProgress(3);
        // A progress below 10 is raised to 10 by the screen, and the preview height follows the
        // corrected 10, not the requested 3.
        assertEquals(10, size.getProgress());
        assertEquals(10, screen.findViewById(R.id.linlayout1).getLayoutParams().height);
    }

    @Test
    public void longPressOptionsExcludeEachOther() {
        Nav_Starting_Activity screen = open();
        CheckBox move = (CheckBox) screen.findViewById(R.id.checkbox3);
        CheckBox hide = (CheckBox) screen.findViewById(R.id.checkbox4);

        move.performClick();
        hide.performClick();
        assertFalse(move.isChecked());
        // The default of true means the key must actually have been written as false; a missing
        // key would fail this check.
        assertFalse(prefs.getBoolean("pref_PrefLongPress_Location", true));
        assertTrue(prefs.getBoolean("pref_PrefLongPress_Hide", false));
        // Clicking move again reverses the exclusion: hide is unchecked and its key is stored as
        // false.
        move.performClick();
        assertFalse(hide.isChecked());
        assertFalse(prefs.getBoolean("pref_PrefLongPress_Hide", true));
    }

    @Test
    public void previewShowsAlternativeIconsAndReversedOrder() {
        Nav_Starting_Activity screen = open();
        LinearLayout preview = (LinearLayout) screen.findViewById(R.id.linlayout1);

        // checkbox1 switches all three preview icons to the alternative set, and a second click
        // brings back the normal back icon.
        screen.findViewById(R.id.checkbox1).performClick();
        assertEquals(R.drawable.ucgen_inc, iconOf(screen, R.id.resim_back));
        assertEquals(R.drawable.yuvarlak_inc, iconOf(screen, R.id.resim_home));
        assertEquals(R.drawable.kare_inc, iconOf(screen, R.id.resim_recent));
        screen.findViewById(R.id.checkbox1).performClick();
        assertEquals(R.drawable.back_icn, iconOf(screen, R.id.resim_back));

        // The default order puts recent first. Checking checkbox2 reverses it, so back is first
        // and recent is third.
        assertEquals(R.id.resim_recent, preview.getChildAt(0).getId());
        screen.findViewById(R.id.checkbox2).performClick();
        assertEquals(R.id.resim_back, preview.getChildAt(0).getId());
        assertEquals(R.id.resim_recent, preview.getChildAt(2).getId());
    }

    @Test
    public void aChangeSendsTheEnabledServiceAnUpdate() {
        // The app's entry is second in a colon-separated list, so the screen must look past the
        // first entry rather than compare the whole string.
        enableService("other.app/other.app.Service:" + service, true);
        Nav_Starting_Activity screen = open();
        // Empties the started-services queue so that the next read returns only what the click
        // sends.
        while (shadowOf(app).getNextStartedService() != null) {
            // the start commands that opening the screen sent
        }

        screen.findViewById(R.id.checkbox1).performClick();

        Intent update = shadowOf(app).getNextStartedService();
        assertEquals("guncelle", update.getAction());
        assertEquals(Navigation_Services.class.getName(), update.getComponent().getClassName());
    }

    @Test
    public void noUpdateWhileTheServiceIsNotEnabled() {
        // Three cases must send nothing: a list naming only another service, no list at all
        // (below), and the app listed while the global switch is off.
        enableService("other.app/other.app.Service", true);
        open().findViewById(R.id.checkbox1).performClick();
        assertNull(shadowOf(app).getNextStartedService());

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, null);
        open().findViewById(R.id.checkbox1).performClick();
        assertNull(shadowOf(app).getNextStartedService());

        // The app is listed here, so only the accessibility switch at 0 keeps the update from
        // being sent.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, service);
        open().findViewById(R.id.checkbox1).performClick();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void withoutOverlayPermissionItsSystemPageOpensOnce() {
        // The service is enabled, but drawing overlays is not allowed.
        enableService(service, false);

        ActivityController<Nav_Starting_Activity> screen = Robolectric.buildActivity(Nav_Starting_Activity.class).setup();

        Intent started = shadowOf(app).getNextStartedActivity();
        // The page opens for this app alone through a package: URI, and the next line expects no
        // update while drawing is not allowed.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.getAction());
        assertEquals("package:" + app.getPackageName(), started.getDataString());
        assertNull(shadowOf(app).getNextStartedService());
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the same page, asked for again by the position list as it first lays out
        }

        // A later resume must not reopen the page. Once drawing is allowed, the next resume sends
        // the update instead.
        screen.pause().resume();
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowSettings.setCanDrawOverlays(true);
        screen.pause().resume();
        assertEquals("guncelle", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void cardsOpenAccessibilitySettingsAndTheIconPicker() {
        Nav_Starting_Activity screen = open();

        screen.findViewById(R.id.btn_settings_cv).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        screen.findViewById(R.id.btn_nav_icon).performClick();
        assertEquals(Navigation_Selection_Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuOpensTheStorePageAndMoreApps() {
        Nav_Starting_Activity screen = open();

        // clickMenuItem runs the screen's handler for that item id. The first item opens the app's
        // store page and the second opens AdConfig.more_App with ACTION_VIEW.
        shadowOf(screen).clickMenuItem(R.id.oyla);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        shadowOf(screen).clickMenuItem(R.id.market);
        Intent moreApps = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        assertEquals(AdConfig.more_App, moreApps.getDataString());
    }

    @Test
    public void onResumeThePreviewShowsTheChosenPack() {
        // Index 5 selects the sixth entry of each of the activity's three icon arrays, the same
        // zero-based index the picker saves.
        prefs.edit().putInt("pref_IconPosition", 5).apply();

        Nav_Starting_Activity screen = open();

        assertEquals(Nav_Starting_Activity.Int_Images_back[5], iconOf(screen, R.id.resim_back));
        assertEquals(Nav_Starting_Activity.Int_Images_home[5], iconOf(screen, R.id.resim_home));
        assertEquals(Nav_Starting_Activity.Int_Images_recent[5], iconOf(screen, R.id.resim_recent));
    }
}
