/*
 * Decides, for each WebView navigation, whether the app handles the URL itself or lets the WebView
 * load it. The request-based overload first parses the URL as an intent URI so it can honour an
 * http or https fallback for one messenger host. It then routes by substring to openIntentUrl,
 * sendMailTo, the dialer or an external opener. Everything else goes to handleCustomUrl, whose
 * false result lets the WebView load normally. The string overload only logs and defers to the
 * default behaviour.
 */
package app.webview

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.payco.KsPayPgManager
import app.payco.PaycoPgManager
import app.util.FileLogger
import app.webview2.WebViewController
import kotlinx.coroutines.CoroutineScope
import com.cylevo.dotcom.ResourceIds
import java.net.URLDecoder
import java.util.Locale

open class BaseWebViewClient(val scope: CoroutineScope) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        FileLogger.logWarning("=============== shouldOverrideUrlLoading old ===============");
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        FileLogger.logWarning("=============== shouldOverrideUrlLoading new ===============");

        val context = view.context
        val url = request.url.toString()
        // A URL that is not a valid intent URI makes parseUri throw, and the null result leaves
        // host null, so the fallback check below is skipped.
        val parsingUri = try {
            Intent.parseUri(request.url.toString(), Intent.URI_INTENT_SCHEME)
        } catch (e: Exception) {
            null
        }
        val uri = parsingUri?.data
        val host = uri?.host

        if("messenger-link.example" == host){
            parsingUri?.extras?.getString("browser_fallback_url")?.let{
                val fallbackScheme = Uri.parse(it).scheme?.lowercase(Locale.US)
                // The fallback is loaded in this WebView only when it is non-empty and uses http
                // or https; any other fallback falls through to the checks below.
                if(it.isNotEmpty() && (fallbackScheme == "http" || fallbackScheme == "https")){
                    view.loadUrl(it)
                    return true
                }
            }
        }

        // These are substring checks anywhere in the URL, tested in this order, so the first
        // branch that matches wins.
        if (url.contains("kakaolink://")) {
            openIntentUrl(context!!, url)
            return true
        } else if(url.contains("mailto:")) {
            sendMailTo(context!!, url)
            return true
        } else if(url.contains("tel:")){
            WebViewController.dialNumber(view.context, url)
            return true
        } else if(url.startsWith("intent://app.example")){
            return WebViewController.openExternalUrl(view.context,url)
        } else {
            return handleCustomUrl(view, url)
        }
    }

    @SuppressLint("ShowToast")
    fun openIntentUrl(context: Context, intentURI : String) {
        val internalUri: String = intentURI.trim { it <= ' ' }
        val intentUri: String = if (internalUri.lowercase(Locale.US).startsWith("intent:")) {
            internalUri.substring(7)
        } else {
            internalUri
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(intentUri))
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            event2.HanaToast.show(message = context.getString(ResourceIds.StringIds.notfound_kakaotalk))
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?hl=ko&id=com.kakao.talk")))
        }
    }

    fun sendMailTo(context: Context, url: String){
        val burl = url.substring(url.indexOf("mailto:") + "mailto:".length, url.length)
        val to = burl.substring(0, if(burl.contains("?")) burl.indexOf("?") else burl.length)
        var subject = ""
        var body = ""
        if(burl.contains("?")){
            if(burl.indexOf("subject=") > -1){
                // subject runs up to "&body=" or to the end when there is no body
                val subjectEnd = if (burl.indexOf("&body=", burl.indexOf("subject=")) > -1) burl.indexOf("&body=", burl.indexOf("subject=")) else burl.length
                subject = burl.substring(burl.indexOf("subject=") + "subject=".length, subjectEnd)
            }
            if(burl.indexOf("body=") > -1){
                body = burl.substring(burl.indexOf("body=") + "body=".length, burl.length)
            }
        }

        // send mail intent
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.setType("plain/text")
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to.split(",").toTypedArray())
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, URLDecoder.decode(subject, "UTF-8"))
        // The body is URL-decoded twice; if the second pass rejects the text, the once-decoded
        // text is kept.
        emailIntent.putExtra(Intent.EXTRA_TEXT, URLDecoder.decode(body, "UTF-8").let { try { URLDecoder.decode(it) } catch (e: IllegalArgumentException) { it } })
        context.startActivity(Intent.createChooser(emailIntent, "메일 보내기"))
    }

    fun handleCustomUrl(view: WebView, url: String):Boolean{
        // Checks run in order and stop at the first true, so the second manager is only built when
        // the first one's start returns false.
        return when {
            url.startsWith("about:blank") -> true
            PaycoPgManager(view,url,scope).start() -> true
            KsPayPgManager(view,url,scope).start() -> true
            else -> false
        }
    }

}
