/*
 * Exposes methods the WebView's JavaScript can call and turns each call into a LiveEvent passed to
 * the callback given at construction; string arguments are forwarded unparsed.
 */
package app.pip

import android.webkit.JavascriptInterface

// JS bridge
class LiveJsBridge(private val event: (LiveEvent) -> Unit)
{
    // Events from WebView to Android
    @JavascriptInterface
    fun sauceflexBroadcastStatus(message: String)
    {
	// WebView invokes these methods on its own background thread, so the callback must switch to
	// the main thread before touching views.
	event(LiveEvent.BroadcastStatus(message))
    }

    @JavascriptInterface
    fun sauceflexEnter()
    {
	event(LiveEvent.EnterEvent)
    }

    @JavascriptInterface
    fun sauceflexMoveBanner(message: String)
    {
	event(LiveEvent.Banner(message))
    }

    @JavascriptInterface
    fun sauceflexMoveCoupon(message: String)
    {
	event(LiveEvent.Coupon(message))
    }

    @JavascriptInterface
    fun sauceflexMoveExit()
    {
	event(LiveEvent.ExitEvent)
    }

    @JavascriptInterface
    fun sauceflexMoveLogin()
    {
	event(LiveEvent.LoginEvent)
    }

    @JavascriptInterface
    fun sauceflexMoveProduct(message: String)
    {
	event(LiveEvent.Product(message))
    }

    @JavascriptInterface
    fun sauceflexPictureInPicture()
    {
	event(LiveEvent.PictureInPictureEvent)
    }
}
