package com.appsflyer.lvl;

import android.content.Context;

/**
 * Stand-in for AppsFlyer's licence-verification add-on (com.appsflyer:lvl), which no registry here
 * serves and which the AppsFlyer SDK calls when it starts. There is no licence server: every check
 * is refused, through the listener's failure callback.
 */
public final class AppsFlyerLVL {
    private AppsFlyerLVL() {
    }

    /** The SDK's callback for a licence check. */
    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new IllegalStateException("no licence server: the check is refused"));
    }
}
