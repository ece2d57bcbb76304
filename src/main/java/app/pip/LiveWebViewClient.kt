package app.pip

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.net.toUri
import app.logging2.AppCrashlytics
import app.util.ActivityUtil
import java.util.Locale

class LiveWebViewClient(private val context: Context) : WebViewClient()
{
    // Called when the page has finished loading.
    override fun onPageFinished(view: WebView?, url: String?)
    {
	// Persists in-memory cookies to storage so the session survives a process kill.
	CookieManager.getInstance().flush()
	super.onPageFinished(view, url)
    }

    // Called when the page starts loading
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?)
    {
	super.onPageStarted(view, url, favicon)

	url?.let {
	    var map : Map<String, String> = mutableMapOf<String, String>();
	    map = map.plus( "webUrl" to it)
	    // Crash reports then show which page was loading, under the key webUrl.
	    AppCrashlytics.setCustomKeys(map)
	}
    }

    @SuppressLint("WebViewClientOnReceivedSslError")
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?)
    {
	// The default handler cancels the load, so pages with certificate errors do not load.
	super.onReceivedSslError(view, handler, error)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean
    {
	if(request == null || request.url == null)
	{
	    return super.shouldOverrideUrlLoading(view, request)
	}

	// KakaoTalk links are opened externally, falling back to the Play Store listing
	if (request.url.toString().startsWith("kakaolink://"))
	{
	    // Returning true without an activity still consumes the link, so the WebView never tries
	    // to load the custom scheme itself.
	    val activity = ActivityUtil.findActivity(context) ?: return true
	    var url = request.url.toString().trim { it <= ' ' }

	    if(url.lowercase(Locale.US).startsWith("intent:"))
	    {
		url = url.substring("intent:".length)
	    }

	    val intent = Intent(Intent.ACTION_VIEW, url.toUri())
	    try
	    {
		activity.startActivity(intent)
	    }
	    catch (e: ActivityNotFoundException)
	    {
		// Reached when no installed app handles the link, for example when KakaoTalk is absent.
		activity.startActivity(Intent(Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?hl=ko&id=com.kakao.talk".toUri()))
	    }

	    return true;
	}

	return super.shouldOverrideUrlLoading(view, request)
    }
}
