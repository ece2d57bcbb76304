package com.cylevo.dotcom.util;

import android.content.Context;
import android.webkit.WebView;

/**
 * The legacy shell's web-view set-up, joined to this version's app.webview.WebViewConfigurator
 * (JavaScript, storage, zoom, cookies and the app's user agent). This version's user agent names no
 * market, so appMarket is not used here; the shell passes it in its page links itself.
 */
public class WebViewConfigurator {
    public void configure(Context context, WebView webView, String appMarket) {
        new app.webview.WebViewConfigurator(context, webView);
    }
}
