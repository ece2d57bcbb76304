/*
 * Routes payment-gateway URLs from a WebView to other apps on the device. start() sorts the
 * current url by substring and prefix. Some branches launch a VIEW intent directly with a
 * store-page fallback, plain http(s) returns false, and the rest go to callApp. callApp parses the
 * URL as an intent and picks a special scheme, an intent URI or a generic VIEW launch. Both
 * methods need an Activity found from the WebView's context and return false without one.
 */
package app.payco

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.Browser
import android.util.Log
import android.webkit.WebView
import androidx.core.net.toUri
import app.util.ActivityUtil
import app.util.FileLogger
import event2.HanaToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.net.URISyntaxException
import webview.bridge2.PgManager

/**
 * KsPayPgManager — PG 결제 매니저.
 *
 * 역할:
 *  - PG 결제 시 외부 앱(카드사, ISP, 백신 앱 등) Intent 처리
 *  - 외부 앱 미설치 시 플레이스토어 자동 이동
 */
class KsPayPgManager(
    mWebView: WebView,
    mUrl: String,
    private val scope: CoroutineScope
) : PgManager {

    /**
     * Both properties are taken from the constructor arguments. start reads url on every call, so
     * assigning a new value changes the next dispatch.
     */
    override var webView: WebView = mWebView
    override var url: String = mUrl

    /** WebView 컨텍스트에서 찾은 Activity (없으면 결제 처리 불가). */
    val activity: Activity? = ActivityUtil.findActivity(webView.context)

    companion object {
        const val LIMIT = 4000
    }

    /**
     * callApp — 외부 앱 Intent 실행 (PG 전용).
     *
     * scheme 파싱 → kb-acp 특수 처리 → ahnlab 처리 → 마켓 이동
     */
    fun callApp(url: String): Boolean {
        // Checked first because every launch below uses the activity. The smart cast keeps it
        // non-null for the rest of the method.
        if (activity == null) return false
        var result = false
        var intent: Intent
        try {
            FileLogger.logDebug("LOG.. callApp ==>", url)
            // Parsed up front so that a malformed URL returns false before any branch runs. The
            // intent-URI branch below reuses this parsed intent.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            FileLogger.logDebug("LOG.. get Scheme ==>", "${intent.scheme}")
            FileLogger.logDebug("LOG.. get Scheme ==>", "${intent.dataString}")
        } catch (e: URISyntaxException) {
            Log.e("LOG.. Browser", "Bad URI $url:${e.message}")
            return false
        }
        try {
            // Branch order matters. The first substring check runs before the intent prefix check,
            // so an intent URL containing that text takes the first branch.
            when {
                // kb-acp 특수 처리
                url.contains("kb-acp") -> {
                    Log.e("LOG..kb-acp ==>", url)
                    try {
                        // Rebuilds a scheme URL that carries only the srCode query value. If
                        // building or starting it throws, a store page is opened instead, and the
                        // branch still returns true.
                        val srCode = url.toUri().getQueryParameter("srCode")
                        val startQuick = Intent("android.intent.action.VIEW")
                        startQuick.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startQuick.data = "kb-acp://pay?srCode=$srCode&kb-acp://".toUri()
                        activity.startActivity(startQuick)
                        return true
                    } catch (e: Exception) {
                        e.printStackTrace()
                        try {
                            val startQuick = Intent("android.intent.action.VIEW")
                            startQuick.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startQuick.data = "market://details?id=com.kbcard.kbkookmincard".toUri()
                            startActivitySafely(startQuick)
                        } catch (e1: Exception) { e1.printStackTrace() }
                    }
                    return true
                }
                // Intent URI 처리
                url.startsWith("intent") -> {
                    Log.e("LOG.. intent ==>", url)
                    // ahnlab 처리
                    if (url.contains("com.ahnlab.v3mobileplus")) {
                        // Re-parses the URL with flags 0 and clears its component and selector.
                        // The branch returns true whether or not the start succeeds.
                        try {
                            val in1 = Intent.parseUri(url, 0)
                            in1.addCategory(Intent.CATEGORY_BROWSABLE)
                            in1.component = null
                            in1.selector = null
                            activity.startActivity(in1)
                        } catch (e: URISyntaxException) {
                            e.printStackTrace()
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                        }
                        return true
                    }
                    // When no activity resolves the parsed intent, the user is sent to a store
                    // page for the package named in it. The two listed substrings get a details
                    // page and any other package gets a package-name search. True is returned even
                    // when the intent names no package.
                    if (activity.packageManager.resolveActivity(intent, 0) == null) {
                        val pkgName = intent.getPackage()
                        Log.e("LOG.. packagename  ==>", "$pkgName")
                        if (pkgName != null) {
                            val uri = if (url.contains("liivbank") || url.contains("newliiv")) {
                                "market://details?id=$pkgName".toUri()
                            } else {
                                "market://search?q=pname:$pkgName".toUri()               // 기타는 패키지명으로 마켓 이동
                            }
                            startActivitySafely(Intent(Intent.ACTION_VIEW, uri))
                            return true
                        }
                        return true
                    } else {
                        Log.e("LOG.. intent2 ==>", url)
                        // Clearing component and selector and adding BROWSABLE means the intent
                        // resolves only to activities that accept browsable links for its action
                        // and data, not to a component named in the URL. A failed start here
                        // returns false.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        try {
                            activity.startActivity(intent)
                            return true
                        } catch (e: ActivityNotFoundException) {
                            return false
                        }
                    }
                }
                // ansimclick.hyundaicard.com 처리
                url.contains("ansimclick.hyundaicard.com") -> return false
                // 기본 URL 처리
                else -> {
                    // Any other URL is opened as a plain VIEW intent. True is returned before the
                    // queued start has run.
                    Log.e("LOG.. callApp url ==>", url)
                    val uri = url.toUri()
                    startActivitySafely(Intent(Intent.ACTION_VIEW, uri))
                    return true
                }
            }
        } catch (e: Exception) {
            // Other exceptions from the branches are logged, and the method falls through to
            // return result, which is never set and stays false.
            Log.e("LOG.. Exception ==>", "${e.message}")
            e.printStackTrace()
        }
        return result
    }

    /**
     * Posts the start to the scope's coroutine and returns at once. Try/catch blocks around a call
     * therefore do not cover the start itself, and nothing starts if activity is null.
     */
    fun startActivitySafely(intent: Intent) {
        scope.launch { activity?.startActivity(intent) }
    }

    /**
     * PG 결제 시작.
     * URL scheme 기반 분기.
     */
    override fun start(): Boolean {
        // Without an activity this returns false. Otherwise the result is true for the directly
        // launched branches, false for plain http(s), and callApp's result for the app-scheme list
        // and the final else.
        if (activity == null) return false

        var bool = true

        Log.e("LOG.. CALL URL ==>", url)

        // 안심결제용 call (ispmobile;)
        if (url.contains("ispmobile;")) {
            Log.e("LOG..ISP URL ==>", url)
            val uri1 = url.toUri()
            val intent1 = Intent(Intent.ACTION_VIEW, uri1)
            intent1.addCategory(Intent.CATEGORY_BROWSABLE)
            intent1.putExtra(Browser.EXTRA_APPLICATION_ID, this.activity.packageName)
            try {
                // If no app handles this VIEW intent, a toast asks the user to install the
                // authentication module and a download page opens. The branch returns true either
                // way.
                activity.startActivity(intent1)
                // ISP앱이 설치되어 있지 않으면 ActivityNotFoundException 이 발생한다.
                // ISP/안심결제 앱 설치 안내
            } catch (e: ActivityNotFoundException) {
                HanaToast.show(message = "ISP인증 모듈을 설치하시기 바랍니다.")
                startActivitySafely(Intent(Intent.ACTION_VIEW, "http://mobile.vpay.co.kr/jsp/MISP/andown.jsp".toUri()))
            }

            // 안심결제용 call
        } else if (url.contains("market://") || url.endsWith(".apk")
            || url.contains("http://market.android.com")
            || url.contains("vguard") || url.contains("v3mobile") || url.contains("ansimclick")
            || url.contains("smhyundaiansimclick://")
            || url.contains("smshinhanansimclick://")
            || url.contains("smshinhancardusim://")
            || url.contains("hanaansim://")
            || url.contains("citiansimmobilevaccine://")
            || url.contains("droidxantivirus")
            || url.contains("market://details?id=com.shcard.smartpay")
            || url.contains("shinhan-sr-ansimclick://")
            || url.contains("lottesmartpay") || url.contains("com.ahnlab.v3mobileplus")
            || url.contains("v3mobile") || url.contains("mvaccine")
            || url.contains("http://m.ahnlab.com/kr/site/download")
            || url.contains("com.lotte.lottesmartpay") || url.contains("com.lcacApp")
            || url.contains("lotteappcard://") || url.contains("eftpay") || url.contains("cloudpay")) {
            Log.e("LOG.. app URL ==>", url)

            bool = callApp(url)

        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            // Web URLs that matched no earlier check return false.
            Log.e("LOG.. http URL ==>", url)
            bool = false

            // 안심결제용 xpay(smartxpay-transfer://)
        } else if (url.startsWith("smartxpay-transfer://")) {
            // This branch and the next launch the URL directly and fall back to a store page on
            // ActivityNotFoundException. Both leave the result true.
            val uri1 = url.toUri()
            val intent1: Intent
            intent1 = Intent(Intent.ACTION_VIEW, uri1)
            intent1.addCategory(Intent.CATEGORY_BROWSABLE)
            intent1.putExtra(Browser.EXTRA_APPLICATION_ID, this.activity.packageName)
            try {
                activity.startActivity(intent1)
            } catch (e: ActivityNotFoundException) {
                startActivitySafely(Intent(Intent.ACTION_VIEW, "market://details?id=kr.co.uplus.ecredit".toUri()))
            }

            // 안심결제용 lgu+(lguthepay)
        } else if (url.startsWith("lguthepay")) {
            val uri1 = url.toUri()
            val intent1: Intent
            intent1 = Intent(Intent.ACTION_VIEW, uri1)
            try {
                activity.startActivity(intent1)
            } catch (e: ActivityNotFoundException) {
                startActivitySafely(Intent(Intent.ACTION_VIEW, "market://details?id=com.lguplus.paynow".toUri()))
            }

            // else - 나머지는 모두 callApp

        } else {
            // Any remaining scheme is handed to callApp, whose result becomes the return value.
            Log.e("LOG.. else url ==>", url)
            bool = callApp(url)
        }

        return bool
    }
}
