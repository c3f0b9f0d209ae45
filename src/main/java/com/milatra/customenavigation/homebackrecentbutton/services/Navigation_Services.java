/*
 * Draws a back/home/recents bar as an overlay window from an accessibility service, and each
 * button triggers the matching global action. onServiceConnected inflates the bar, wires the
 * clicks and calls refreshNavigation. That method reads the "com.navigation.bar" preferences for
 * icons, button order, screen edge, thickness, transparency and long-press behaviour, then
 * detaches and re-adds the overlay. Long presses either move the bar to another edge at once, or
 * remove it and post a notification whose tap sends the "guncelle" action to onStartCommand to
 * rebuild it. The navAdded flag records whether the overlay is attached, and every removal path
 * checks it first.
 */
package com.milatra.customenavigation.homebackrecentbutton.services;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.milatra.customenavigation.homebackrecentbutton.R;

import java.util.concurrent.atomic.AtomicInteger;

public class Navigation_Services extends AccessibilityService {

    SharedPreferences prefs;

    WindowManager.LayoutParams layoutParams;

    WindowManager windowManager;
    LinearLayout navLayout;

    ImageButton backButton;
    ImageButton homeButton;
    ImageButton recentButton;

    /**
     * connected becomes true in onServiceConnected once the window manager and layout exist, and
     * onStartCommand checks it before rebuilding. navAdded is true only while navLayout is
     * attached to windowManager.
     */
    boolean connected = false;
    boolean navAdded = false;


    /**
     * Icon packs as three parallel arrays. A single pref_IconPosition value indexes all three, so
     * an index must be valid in each one; the adapter's row i shows the same triple.
     */
    public static int []Int_Images_back = {R.drawable.icon_sysbar_back,R.drawable.icon_nugat_back,R.drawable.icon_rect2_back,R.drawable.icon_rect3_back,
            R.drawable.barback_icn,R.drawable.boderback_icn,R.drawable.doteback_icn,R.drawable.circle2back_icn,R.drawable.circle3back_icn,R.drawable.circleback_inc,R.drawable.curve2back_inc,
            R.drawable.curveback_inc,R.drawable.icon_ldote_back,R.drawable.icon_line2_back,R.drawable.icon_line_back,R.drawable.icon_mark_back,R.drawable.icon_mg_back,
            R.drawable.icon_prohibition_back,R.drawable.icon_rect_back,R.drawable.icon_shape2_back,R.drawable.icon_smile_back,R.drawable.icon_square_back,
            R.drawable.icon_star_back,R.drawable.icon_talk_back,R.drawable.icon_text2_back,R.drawable.icon_tilde_back,R.drawable.icon_tree_back,
            R.drawable.icon_tryangle_back,R.drawable.icon_wry_back
    };
    public static int []Int_Images_home = {R.drawable.icon_sysbar_home,R.drawable.icon_nugat_home,R.drawable.icon_rect2_home,R.drawable.icon_rect3_home,
            R.drawable.barhome_icn,R.drawable.boderhome_icn,R.drawable.dotehome_icn,R.drawable.circle2home_icn,R.drawable.circle_home_icn,R.drawable.circlehome_inc,R.drawable.curve2home_inc,
            R.drawable.curvehome_inc,R.drawable.icon_ldote_home,R.drawable.icon_line2_home,R.drawable.icon_line_home,R.drawable.icon_mark_home,R.drawable.icon_mg_home,
            R.drawable.icon_prohibition_home,R.drawable.icon_rect_home,R.drawable.icon_shape2_home,R.drawable.icon_smile_home,R.drawable.icon_square_home,
            R.drawable.icon_star_home,R.drawable.icon_talk_home,R.drawable.icon_text2_home,R.drawable.icon_tilde_home,R.drawable.icon_tree_home,
            R.drawable.icon_tryangle_home,R.drawable.icon_wry_home
    };
    public static int []Int_Images_recent = {R.drawable.icon_sysbar_recent,R.drawable.icon_nugat_recent,R.drawable.icon_rect2_recent,R.drawable.icon_rect3_recent,
            R.drawable.barrecent_icn,R.drawable.boderrecent_icn,R.drawable.dote_recent_icn,R.drawable.circle2recent_icn,R.drawable.circle3recent_inc,R.drawable.circlerecent_inc,R.drawable.curve2recent_inc,
            R.drawable.icon_curve_recent,R.drawable.icon_ldote_recent,R.drawable.icon_line2_recent,R.drawable.icon_line_recent,R.drawable.icon_mark_recent,R.drawable.icon_mg_recent,
            R.drawable.icon_prohibition_recent,R.drawable.icon_rect_recent,R.drawable.icon_shape2_recent,R.drawable.icon_smile_recent,R.drawable.icon_square_recent,
            R.drawable.icon_star_recent,R.drawable.icon_talk_recent,R.drawable.icon_text2_recent,R.drawable.icon_tilde_recent,R.drawable.icon_tree_recent,
            R.drawable.icon_tryangle_recent,R.drawable.wryrecent_inc
    };

    /**
     * Rebuilds the overlay from the current preferences. The long-press handlers of the bar being
     * replaced call it again, which works because it first detaches the old overlay. Any exception
     * is caught and shown as a toast, for example an icon index past the end of an array.
     */
    void refreshNavigation() {
        try {


            // Adding a view that is already attached to the window manager throws, so the old
            // instance is removed before it is added again below.
            if (navAdded) {
                windowManager.removeViewImmediate(navLayout);
                navAdded = false;
            }

            int navPosition = prefs.getInt("pref_NavPosition", 0);
            int iconPosition = prefs.getInt("pref_IconPosition", 0);
            // navSize becomes the bar's thickness in pixels in the LayoutParams below, with a
            // default of 10; navTransparency is later subtracted from 255.
            int navSize = prefs.getInt("pref_PrefNavSize", 10);
            int navTransparency = prefs.getInt("pref_PrefNavTransparency", 0);

            boolean longPressLocation = prefs.getBoolean("pref_PrefLongPress_Location", false);
            boolean longPressHide = prefs.getBoolean("pref_PrefLongPress_Hide", false);
            boolean backButtonPos = prefs.getBoolean("pref_BackButtonPos", false);

            // pref_NavIcon overrides the chosen pack with one fixed triple of drawables.
            if (prefs.getBoolean("pref_NavIcon", false)) {
                backButton.setImageResource(R.drawable.ucgen_inc);
                homeButton.setImageResource(R.drawable.yuvarlak_inc);
                recentButton.setImageResource(R.drawable.kare_inc);
            } else {
                backButton.setImageResource(Int_Images_back[iconPosition]);
                homeButton.setImageResource(Int_Images_home[iconPosition]);
                recentButton.setImageResource(Int_Images_recent[iconPosition]);
            }

            // b1 is placed first (left or top), home in the middle and b2 last. With
            // pref_BackButtonPos true the order is back, home, recent; otherwise it is recent,
            // home, back.
            ImageButton b1, b2;
            if (backButtonPos) {
                b1 = backButton;
                b2 = recentButton;
            } else {
                b1 = recentButton;
                b2 = backButton;
            }

            View.OnLongClickListener olc = null;
            // Location mode: a long press on b1 moves the bar to the left edge (2) and one on b2
            // moves it to the right (1). Home toggles between bottom (0) and top (3); from the
            // left or right, home sends the bar to the bottom, because any value other than 0
            // becomes 0.
            if (longPressLocation) {
                b1.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        prefs.edit().putInt("pref_NavPosition", 2).apply();
                        refreshNavigation();
                        return true;
                    }
                });
                homeButton.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        SharedPreferences.Editor e = prefs.edit();
                        if (prefs.getInt("pref_NavPosition", 0) == 0)
                            e.putInt("pref_NavPosition", 3).apply();
                        else
                            e.putInt("pref_NavPosition", 0).apply();
                        refreshNavigation();
                        return true;
                    }
                });

                olc = new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        prefs.edit().putInt("pref_NavPosition", 1).apply();
                        refreshNavigation();
                        return true;
                    }
                };
            } else if (longPressHide) {
                // Hide mode: a long press on any of the three buttons removes the bar and posts
                // the restart notification.
                b1.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showRestartNotification();
                        return true;
                    }
                });
                homeButton.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showRestartNotification();
                        return true;
                    }
                });

                olc = new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showRestartNotification();
                        return true;
                    }
                };
            } else {
                // Neither mode is on: this clears handlers left by an earlier refresh. b2 is
                // cleared as well, because olc stays null and is set on b2 below.
                b1.setOnLongClickListener(null);
                homeButton.setOnLongClickListener(null);
            }
            b2.setOnLongClickListener(olc);

            // The buttons are re-added in b1, home, b2 order on every refresh, so changing
            // pref_BackButtonPos reorders them without inflating the layout again.
            navLayout.removeAllViews();
            navLayout.addView(b1);
            navLayout.addView(homeButton);
            navLayout.addView(b2);

            // Bottom and top span the full width with height navSize; left and right span the full
            // height with width navSize. A value outside 0–3 matches no case, and layoutParams
            // keeps whatever the previous refresh set.
            switch (navPosition) {
                case 0: //bottom
                    // FLAG_NOT_FOCUSABLE stops the bar from taking key focus, so key input keeps
                    // going to the app window behind it.
                    layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, navSize, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                    layoutParams.gravity = Gravity.BOTTOM;
                    navLayout.setOrientation(LinearLayout.HORIZONTAL);
                    break;
                case 1: //right
                    layoutParams = new WindowManager.LayoutParams(navSize, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                    layoutParams.gravity = Gravity.END;
                    navLayout.setOrientation(LinearLayout.VERTICAL);
                    break;
                case 2: //left
                    layoutParams = new WindowManager.LayoutParams(navSize, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                    layoutParams.gravity = Gravity.START;
                    navLayout.setOrientation(LinearLayout.VERTICAL);
                    break;
                case 3: //top
                    layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, navSize, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                    layoutParams.gravity = Gravity.TOP;
                    navLayout.setOrientation(LinearLayout.HORIZONTAL);
                    break;
            }

            // Alpha is the inverse of transparency: 0 gives 255 (opaque) and 100 gives 155. Only
            // the layout background changes, not the button icons.
            navLayout.getBackground().setAlpha(255 - navTransparency);
            windowManager.addView(navLayout, layoutParams);
            navAdded = true;
        } catch (Exception x) {
            showToast(x.getMessage());
        }
    }

    void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The initializer runs once at class load, so the value is always 1. Every restart
     * notification reuses that id and replaces the one before it.
     */
    private static final int notificationId = new AtomicInteger(0).incrementAndGet();

    /**
     * Detaches the bar, then posts a notification whose tap starts this service with the
     * "guncelle" action, which onStartCommand handles.
     */
    void showRestartNotification() {
        try {
            if (navAdded)
                windowManager.removeViewImmediate(navLayout);
            navAdded = false;
            Intent myIntent = new Intent(this, Navigation_Services.class);
            myIntent.setAction("guncelle");
            // With the same request code and intent on every call, FLAG_UPDATE_CURRENT reuses a
            // single PendingIntent rather than creating a new one each time.
            PendingIntent pendingIntent = PendingIntent.getService(this, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.str14))
                    .setContentIntent(pendingIntent);

            Notification notification = builder.build();
            // Assigning replaces the flags set by the builder. AUTO_CANCEL dismisses the
            // notification when it is tapped, and ONGOING_EVENT stops it from being swiped away.
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(notificationId, notification);


        } catch (Exception x) {
            showToast(x.getLocalizedMessage());
        }
    }

    /**
     * The service uses only its window and global actions, so events are ignored.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

    }

    @Override
    public void onDestroy() {
        try {
            // connected is reset only when an overlay was attached.
            if (navAdded) {
                windowManager.removeViewImmediate(navLayout);
                navAdded = false;
                connected = false;
            }
        } catch (Exception x) {
            showToast(x.getLocalizedMessage());
        }
        super.onDestroy();
    }

    @Override
    public void onInterrupt() {
        try {
            if (navAdded) {
                windowManager.removeViewImmediate(navLayout);
                navAdded = false;
                connected = false;
            }
        } catch (Exception x) {
            showToast(x.getLocalizedMessage());
        }
    }

    @Override
    protected void onServiceConnected() {
        // Order matters: prefs and the three buttons must be assigned before refreshNavigation,
        // which reads all of them. A failure anywhere in this block skips the refresh and only
        // shows a toast.
        try {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            navLayout = (LinearLayout) inflater.inflate(R.layout.activity_service_navigation, null);
            connected = true;

            prefs = getApplicationContext().getSharedPreferences("com.navigation.bar", Context.MODE_PRIVATE);
            backButton = navLayout.findViewById(R.id.back);
            homeButton = navLayout.findViewById(R.id.home);
            recentButton = navLayout.findViewById(R.id.recent);
            // Each click maps to one AccessibilityService global action: back, home or recents.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        performGlobalAction(GLOBAL_ACTION_BACK);
                    } catch (Exception x) {
                        showToast(x.getMessage());
                    }

                }
            });
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        performGlobalAction(GLOBAL_ACTION_HOME);
                    } catch (Exception x) {
                        showToast(x.getMessage());
                    }
                }
            });
            recentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        performGlobalAction(GLOBAL_ACTION_RECENTS);
                    } catch (Exception x) {
                        showToast(x.getMessage());
                    }
                }
            });

            refreshNavigation();
        } catch (
                Exception x) {
            showToast(x.getMessage());
        }
        super.onServiceConnected();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The "guncelle" action comes from the restart notification. The connected check keeps
        // refreshNavigation from running before onServiceConnected has set up its fields. A null
        // intent makes getAction throw, and that is only logged.
        try {
            String action = intent.getAction();
            if (action != null)
                if (action.equals("guncelle"))
                    if (connected)
                        refreshNavigation();
        } catch (Exception x) {
            Log.d(x.getLocalizedMessage(), x.getLocalizedMessage());
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
