package com.cylevo.dotcom.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

/**
 * Logs the web page's Facebook app events. A page asks with a link fbevent://NAME?key=value&...:
 * the host is the event's name and each query parameter one of its parameters.
 */
public class FacebookEventTracker {
    private final AppEventsLogger logger;

    public FacebookEventTracker(Context context) {
        logger = AppEventsLogger.newLogger(context);
    }

    public void logEvent(String url) {
        Uri uri = Uri.parse(url);
        String name = uri.getHost();
        if (name == null || name.isEmpty()) {
            DebugLog.debug("FacebookEventTracker", "no event name in " + url);
            return;
        }
        Bundle parameters = new Bundle();
        for (String key : uri.getQueryParameterNames()) {
            parameters.putString(key, uri.getQueryParameter(key));
        }
        logger.logEvent(name, parameters);
    }
}
