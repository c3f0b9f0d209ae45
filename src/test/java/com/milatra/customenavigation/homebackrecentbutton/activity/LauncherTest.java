/*
 * Drives the launch screen, Splash_Screen_Activity, through its first run. The tests cover the
 * storage-permission request made on creation, the toast chosen from the permission answer, and
 * the start button that opens Nav_Starting_Activity. They also cover the back press, which shows a
 * rating dialog that leads either to the store page or to Exit_Activity. Each test builds its own
 * activity through setup() and reads what it started from the application shadow's queue of
 * started intents. The last test only checks that Exit_Activity schedules its closing task two
 * seconds ahead.
 */
package com.milatra.customenavigation.homebackrecentbutton.activity;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.milatra.customenavigation.homebackrecentbutton.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 4: the launcher, its start button, its rating dialog and the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * The order matters. assertArrayEquals compares the arrays element by element, so the request
     * must list write before read.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();

    private Splash_Screen_Activity launch() {
        return Robolectric.buildActivity(Splash_Screen_Activity.class).setup().get();
    }

    @Test
    public void opensWithStartButtonAndAsksForBothStoragePermissions() {
        Splash_Screen_Activity launcher = launch();

        assertTrue(launcher.findViewById(R.id.startbtn).isShown());
        // getLastRequestedPermission returns null when nothing was requested, and the next test
        // relies on that.
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
    }

    @Test
    public void doesNotAskWhenAStoragePermissionIsGranted() {
        // Granting only the read permission is expected to stop the request entirely.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        assertNull(shadowOf(launch()).getLastRequestedPermission());
    }

    @Test
    public void permissionAnswerIsGrantedOnlyWhenBothAre() {
        Splash_Screen_Activity launcher = launch();
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;

        // Each call shows a new toast, and getTextOfLatestToast reads the newest one, so each
        // assertion checks the answer that was just given.
        launcher.onRequestPermissionsResult(1, STORAGE, new int[]{granted, granted});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Granted"));
        launcher.onRequestPermissionsResult(1, STORAGE, new int[]{granted, denied});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Denied"));
        launcher.onRequestPermissionsResult(1, STORAGE, new int[]{denied, granted});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Denied"));
        // An empty result array is what Android delivers when a request is cancelled. It must give
        // the denied toast rather than fail on a missing index.
        launcher.onRequestPermissionsResult(1, STORAGE, new int[0]);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Denied"));
    }

    @Test
    public void startButtonOpensTheSettingsScreenAfterTheInterstitial() {
        Splash_Screen_Activity launcher = launch();

        // InterstitialAd.c() as shown here calls onInterstitialDisplayed and then
        // onInterstitialDismissed right away. So anything the screen starts on dismissal has
        // already been started when performClick returns.
        launcher.findViewById(R.id.startbtn).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Nav_Starting_Activity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void backShowsTheRatingDialogWhoseRateUsOpensTheStorePage() {
        Splash_Screen_Activity launcher = launch();

        launcher.onBackPressed();
        // ShadowDialog keeps the dialog shown most recently, which here is the one the back press
        // opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // alertTitle is appcompat's title view, and the dialog's title is expected to be the
        // app_name string.
        assertEquals(launcher.getString(R.string.app_name), ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("Thanks for using"));
        assertEquals("No Thanks", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks as handler messages on the main looper, so the looper
        // is idled before looking for the started activity.
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), started.getDataString());
    }

    @Test
    public void noThanksOpensTheExitScreenAndFinishes() {
        Splash_Screen_Activity launcher = launch();

        launcher.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Exit_Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Besides starting Exit_Activity, the launcher must finish itself, so back does not return
        // to it.
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void exitScreenShowsAndSchedulesItsEndAtTwoSeconds() {
        // Uptime is read before the activity is built so the expected time is this value plus 2000
        // ms. The assertion holds only while the test clock stays still during setup.
        long now = SystemClock.uptimeMillis();
        Exit_Activity exit = Robolectric.buildActivity(Exit_Activity.class).setup().get();

        assertTrue(exit.getWindow().getDecorView().isShown());
        // The task itself calls System.exit, so it is not run inside the test JVM.
        assertEquals(now + 2000, ShadowLooper.shadowMainLooper().getNextScheduledTaskTime().toMillis());
    }
}
