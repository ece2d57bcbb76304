// Stand-in for Facebook's app-events logger (com.facebook.appevents). The served facebook-core
// 17.0.0 in the build has no activateApp(Context) or deactivateApp(Context), which DotComActivity
// calls, so this class, compiled ahead of the library's, takes its place. Only what DotComActivity
// and util.FacebookEventTracker call: activateApp, deactivateApp, newLogger and logEvent. It keeps no app id and sends nothing: it writes each call
// to android.util.Log.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
        Log.d(TAG, "activate " + context.getPackageName());
    }

    public static void deactivateApp(Context context) {
        Log.d(TAG, "deactivate " + context.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d(TAG, "event " + eventName + " " + parameters);
    }
}
