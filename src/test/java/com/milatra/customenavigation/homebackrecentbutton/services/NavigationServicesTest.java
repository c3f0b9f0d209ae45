/*
 * Exercises Navigation_Services, the accessibility service that draws a three-button bar as an
 * overlay window and turns taps into back, home and recents. connect() builds the service and
 * calls onServiceConnected, which attaches navLayout. update() replays the "guncelle" start
 * command, which makes the service reread the shared preferences and lay the bar out again. Tests
 * read the window manager shadow's list of added views to see whether the bar is attached, and
 * read the bar's WindowManager.LayoutParams for its place and size. Long presses depend on two
 * preference keys: in move mode the bar changes position, and in hide mode it is removed and a
 * notification is posted that brings it back.
 */
package com.milatra.customenavigation.homebackrecentbutton.services;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.milatra.customenavigation.homebackrecentbutton.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11 to 13: the service's bar. */
@RunWith(RobolectricTestRunner.class)
public class NavigationServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the settings screen writes. Values put here before connect() or
     * update() are the ones the service applies.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("com.navigation.bar", Context.MODE_PRIVATE);

    private Navigation_Services connect() {
        // setupService runs onCreate. The bar is attached only after onServiceConnected, which is
        // called here directly, as the system would once the user enables the service.
        Navigation_Services service = Robolectric.setupService(Navigation_Services.class);
        service.onServiceConnected();
        return service;
    }

    private List<View> windows(Navigation_Services service) {
        // The shadow lists the views added and not yet removed. An empty list means the bar is
        // detached, and a size of 1 means exactly one copy is attached.
        return ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private WindowManager.LayoutParams barParams(Navigation_Services service) {
        // The cast holds only while the bar is attached through the window manager with window
        // layout params.
        return (WindowManager.LayoutParams) service.navLayout.getLayoutParams();
    }

    private static int iconOf(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private static void update(Navigation_Services service) {
        // The tests change only the action; flags 0 and start id 1 are fixed.
        service.onStartCommand(new Intent(service, Navigation_Services.class).setAction("guncelle"), 0, 1);
    }

    @Test
    public void onConnectTheBarIsAttachedWithTheSavedSettings() {
        prefs.edit().putInt("pref_PrefNavSize", 40).putInt("pref_PrefNavTransparency", 100).putInt("pref_IconPosition", 3).apply();

        Navigation_Services service = connect();

        assertEquals(Arrays.asList((View) service.navLayout), windows(service));
        WindowManager.LayoutParams params = barParams(service);
        assertEquals(WindowManager.LayoutParams.TYPE_PHONE, params.type);
        assertEquals(40, params.height);
        // A transparency of 100 gives alpha 155 (255 − 100), the same value the settings preview
        // shows.
        assertEquals(155, service.navLayout.getBackground().getAlpha());
        assertEquals(Navigation_Services.Int_Images_back[3], iconOf(service.backButton));
        assertEquals(Navigation_Services.Int_Images_home[3], iconOf(service.homeButton));
        assertEquals(Navigation_Services.Int_Images_recent[3], iconOf(service.recentButton));
    }

    @Test
    public void tapsPerformBackHomeAndRecents() {
        Navigation_Services service = connect();

        service.backButton.performClick();
        service.homeButton.performClick();
        service.recentButton.performClick();

        // The shadow records global actions in call order, so this also checks that each button
        // triggers its own action.
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_BACK, AccessibilityService.GLOBAL_ACTION_HOME, AccessibilityService.GLOBAL_ACTION_RECENTS),
                shadowOf(service).getGlobalActionsPerformed());
    }

    @Test
    public void eachPositionHasItsGravityAndOrientation() {
        Navigation_Services service = connect();
        // Rows are indexed by pref_NavPosition 0 to 3 and hold gravity, orientation, width and
        // height. With no saved size the thickness is 10: it goes in height for the horizontal
        // bars and in width for the vertical ones.
        int[][] expected = {
                {Gravity.BOTTOM, LinearLayout.HORIZONTAL, WindowManager.LayoutParams.MATCH_PARENT, 10},
                {Gravity.END, LinearLayout.VERTICAL, 10, WindowManager.LayoutParams.MATCH_PARENT},
                {Gravity.START, LinearLayout.VERTICAL, 10, WindowManager.LayoutParams.MATCH_PARENT},
                {Gravity.TOP, LinearLayout.HORIZONTAL, WindowManager.LayoutParams.MATCH_PARENT, 10}};

        for (int position = 0; position < 4; position++) {
            prefs.edit().putInt("pref_NavPosition", position).apply();
            update(service);
            WindowManager.LayoutParams params = barParams(service);
            assertEquals(expected[position][0], params.gravity);
            assertEquals(expected[position][1], service.navLayout.getOrientation());
            assertEquals(expected[position][2], params.width);
            assertEquals(expected[position][3], params.height);
            // Each update lays out the same single bar; a second window would mean the old one was
            // never removed.
            assertEquals(1, windows(service).size());
        }
    }

    @Test
    public void backButtonSideAndAlternativeIcons() {
        Navigation_Services service = connect();
        // By default recent comes first and back last, and pref_BackButtonPos set to true reverses
        // this.
        assertSame(service.recentButton, service.navLayout.getChildAt(0));
        assertSame(service.backButton, service.navLayout.getChildAt(2));

        prefs.edit().putBoolean("pref_BackButtonPos", true).putBoolean("pref_NavIcon", true).apply();
        update(service);

        assertSame(service.backButton, service.navLayout.getChildAt(0));
        assertSame(service.homeButton, service.navLayout.getChildAt(1));
        assertSame(service.recentButton, service.navLayout.getChildAt(2));
        assertEquals(R.drawable.ucgen_inc, iconOf(service.backButton));
        assertEquals(R.drawable.yuvarlak_inc, iconOf(service.homeButton));
        assertEquals(R.drawable.kare_inc, iconOf(service.recentButton));
    }

    @Test
    public void interruptAndDestroyRemoveTheBar() {
        Navigation_Services service = connect();
        service.onInterrupt();
        assertTrue(windows(service).isEmpty());
        // After onInterrupt, an update must not attach the bar again.
        update(service);
        assertTrue(windows(service).isEmpty());

        service = connect();
        service.onDestroy();
        assertTrue(windows(service).isEmpty());
    }

    @Test
    public void longPressInMoveModeMovesTheBar() {
        prefs.edit().putBoolean("pref_PrefLongPress_Location", true).apply();
        Navigation_Services service = connect();

        // performLongClick returns true when the listener consumes the press. The moves are recent
        // → position 2 (START), then back → END, then home → BOTTOM, then home again → TOP. The
        // bar stays a single window throughout.
        assertTrue(service.recentButton.performLongClick());
        assertEquals(2, prefs.getInt("pref_NavPosition", -1));
        assertEquals(Gravity.START, barParams(service).gravity);
        service.backButton.performLongClick();
        assertEquals(Gravity.END, barParams(service).gravity);
        service.homeButton.performLongClick();
        assertEquals(Gravity.BOTTOM, barParams(service).gravity);
        service.homeButton.performLongClick();
        assertEquals(Gravity.TOP, barParams(service).gravity);
        assertEquals(1, windows(service).size());
    }

    @Test
    public void longPressInHideModeHidesTheBarUntilTheNotificationIsTapped() {
        prefs.edit().putBoolean("pref_PrefLongPress_Hide", true).apply();
        Navigation_Services service = connect();

        assertTrue(service.homeButton.performLongClick());

        assertTrue(windows(service).isEmpty());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        // contentIntent is a PendingIntent, and the shadow's saved intent is the one it wraps,
        // here carrying the update action.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals("guncelle", tap.getAction());
        // Delivering that intent directly plays the user's tap and attaches the bar again.
        service.onStartCommand(tap, 0, 2);
        assertEquals(1, windows(service).size());
    }

    @Test
    public void withNeitherLongPressOptionLongPressDoesNothing() {
        Navigation_Services service = connect();

        // With neither long-press key set, each listener returns false, so the long press is not
        // consumed.
        assertFalse(service.backButton.performLongClick());
        assertFalse(service.homeButton.performLongClick());
        assertFalse(service.recentButton.performLongClick());
    }
}
