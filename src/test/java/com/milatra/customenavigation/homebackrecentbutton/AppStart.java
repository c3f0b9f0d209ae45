package com.milatra.customenavigation.homebackrecentbutton;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.milatra.customenavigation.homebackrecentbutton.services.Navigation_Services;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The app's start, with Robolectric as the Android host (the README's start command; not a test).
 * It opens the launcher that the manifest names, then connects Navigation_Services as the system
 * does once the user has enabled it, and writes a PNG of the launcher and of the bar into target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A null launch intent (no launcher in the manifest) fails here, and a class that is not
        // an Activity throws ClassCastException.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through resume and makes it visible, so its decor view has a
        // size to draw.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        save(activity.getWindow().getDecorView(), "launcher.png");

        // The user enables the service in the accessibility settings and allows overlay drawing.
        ContentResolver resolver = app.getContentResolver();
        Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + Navigation_Services.class.getName());
        ShadowSettings.setCanDrawOverlays(true);
        Navigation_Services service = Robolectric.setupService(Navigation_Services.class);
        // onServiceConnected is protected and this class sits outside the services package, hence
        // reflection; the call still runs the service's override.
        Method connect = AccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connect.setAccessible(true);
        connect.invoke(service);
        ShadowLooper.idleMainLooper();
        WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        // The last view added is taken as the bar; an empty list throws.
        save(windows.get(windows.size() - 1), "bar.png");
    }

    private static void save(View view, String name) throws Exception {
        // createBitmap rejects a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Relative to the working directory; target must already exist.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file.getAbsolutePath());
    }
}
