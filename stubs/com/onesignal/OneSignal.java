/*
 * Stand-in for the push SDK (its dependencies are not served here): keeps what the app hands it
 * and sends nothing.
 */
package com.onesignal;

import android.content.Context;

public class OneSignal {
    static Context appContext;
    static String tag;

    /** Starts the init; the builder's a() completes it. */
    public static Builder b(Context context) {
        return new Builder(context);
    }

    /** Takes the device's tag. */
    public static void b(String tag) {
        OneSignal.tag = tag;
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public void a() {
            appContext = context.getApplicationContext();
        }
    }
}
