/*
 * Keeps at most one fingerprint reading open at a time: a new reading cancels the one before, and
 * ready, success and delete cancel it as well. Results reach the page only through call, which
 * posts a javascript: URL to the web view on the UI thread, so callers need not be on that thread.
 */
package com.cylevo.dotcom.fingerprint;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

/**
 * Answers the shell page's fingerprint links (dotcom://finger?state=...) on devices with a
 * fingerprint API, through the page's callbacks, as DotComActivity.handleFingerprintUrl does for
 * devices without one:
 * verify → verifyDeviceSupportFromDevice('Y'|'N'), whether the device has a sensor with an enrolled
 * finger; register/auth → reads a finger, then verifyRegisteredFingerprintFromDevice('Y'|'N');
 * ready → fingerprintValueFromDevice('','') (no reading held); success/delete end a reading.
 */
@SuppressWarnings("deprecation")
public class FingerprintHandler {
    private final Activity activity;
    private final WebView webView;
    private final FingerprintManagerCompat fingerprints;
    /**
     * The signal of the reading in progress, or null when there is none; the error callback
     * compares its own signal with this one to tell whether it still owns the reading.
     */
    private CancellationSignal reading;

    public FingerprintHandler(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        this.fingerprints = FingerprintManagerCompat.from(activity);
    }

    public void handleUrl(String url) {
        String state = Uri.parse(url).getQueryParameter("state");
        if ("verify".equals(state)) {
            call("verifyDeviceSupportFromDevice('" + (isSupported() ? "Y" : "N") + "')");
        } else if ("register".equals(state) || "auth".equals(state)) {
            if (isSupported()) {
                read();
            } else {
                call("verifyRegisteredFingerprintFromDevice('N')");
            }
        } else if ("ready".equals(state)) {
            cancel();
            call("fingerprintValueFromDevice('','')");
        } else if ("success".equals(state) || "delete".equals(state)) {
            cancel();
        }
    }

    private boolean isSupported() {
        return fingerprints.isHardwareDetected() && fingerprints.hasEnrolledFingerprints();
    }

    private void read() {
        cancel();
        final CancellationSignal signal = new CancellationSignal();
        reading = signal;
        // No crypto object and no flags are passed, so a success only says that an enrolled finger
        // matched. A finger that does not match leaves the reading open, because only success and
        // error are handled.
        fingerprints.authenticate(null, 0, signal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                reading = null;
                call("verifyRegisteredFingerprintFromDevice('Y')");
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                // Cancelling a reading makes the sensor report an error for it. Without this
                // check, cancelling reading A to start B, or on ready, success or delete, would
                // send 'N' to the page for A after the fact.
                if (reading != signal) {
                    return;
                }
                reading = null;
                call("verifyRegisteredFingerprintFromDevice('N')");
            }
        }, null);
    }

    private void cancel() {
        if (reading != null) {
            reading.cancel();
            reading = null;
        }
    }

    /**
     * Every script is queued on the UI thread, because WebView must be driven from that thread.
     */
    private void call(final String script) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + script + ";");
            }
        });
    }
}
