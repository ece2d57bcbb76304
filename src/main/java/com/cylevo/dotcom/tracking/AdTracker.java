package com.cylevo.dotcom.tracking;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import app.criteo.CriteoEventManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The legacy shell's ad tracking, joined to this version's CriteoEventManager: one per application.
 * Pages ask for events with a link crtevent://...?svc=..&evt=..&pid=.., whose query parameters are
 * the event's parameters, as WebJsBridge hands its CRTEVENT parameters on.
 */
public final class AdTracker {
    private static AdTracker instance;

    private final Context context;
    private final CriteoEventManager events;

    private AdTracker(Context context) {
        this.context = context;
        events = new CriteoEventManager(context);
    }

    public static synchronized AdTracker getInstance(Context context) {
        // one per application (a test's process sees one application after another)
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AdTracker(context.getApplicationContext());
        }
        return instance;
    }

    /** The app's start: a ping. */
    public void start() {
        events.sendPing();
    }

    public void trackDeepLink(String link) {
        events.sendDeepLinkEvent(link);
    }

    /** Loads the page that a criteo deep link carries (its url= part). */
    public void handleCriteoLink(WebView webView, String link) {
        events.loadCriteoUrl(webView, link);
    }

    public void trackEvent(String url) {
        Uri uri = Uri.parse(url);
        JSONObject params = new JSONObject();
        try {
            for (String key : uri.getQueryParameterNames()) {
                params.put(key, uri.getQueryParameter(key));
            }
        } catch (JSONException e) {
            return;
        }
        events.trackFromParams(params);
    }
}
