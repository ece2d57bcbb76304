// Stand-in for IGAWorks' attribution SDK (com.igaworks), which no registry here serves. Only what
// DotComActivity calls: startApplication, startSession and endSession. It keeps no app key and
// sends nothing: it writes each call to android.util.Log.
package com.igaworks;

import android.content.Context;
import android.util.Log;

public class IgawCommon {
    private static final String TAG = "IgawCommon";

    private IgawCommon() {
    }

    public static void startApplication(Context context) {
        Log.d(TAG, "start application " + context.getPackageName());
    }

    public static void startSession(Context context) {
        Log.d(TAG, "start session");
    }

    public static void endSession() {
        Log.d(TAG, "end session");
    }
}
