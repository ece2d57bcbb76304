/*
 * Turns an AppsFlyer deep-link callback result into an Android Uri. On a FOUND status it parses
 * the deep-link value and appends the other click-event fields as query parameters. Any other
 * status, a null or empty value, or a failure while building yields null, and each outcome is
 * logged through FileLogger.
 */
package app.security

import android.net.Uri
import androidx.core.net.toUri
import errors.ExceptionUtils
import app.util.FileLogger
import com.appsflyer.deeplink.DeepLink
import com.appsflyer.deeplink.DeepLinkResult

class AfDeeplinkUseCase {

    fun resolveDeepLink(deepLinkResult: DeepLinkResult): Uri? {

        when (deepLinkResult.status) {
            DeepLinkResult.Status.FOUND -> {
                FileLogger.logVerbose("AppsFlyer Deep link found")
                val deepLinkObj: DeepLink = deepLinkResult.deepLink
                FileLogger.logVerbose("AppsFlyer The DeepLink data is: $deepLinkObj")
                var deepLinkValue: String? = null
                try {
                    // Reading the value is guarded so that an exception leaves deepLinkValue null
                    // and falls through to the null branch instead of escaping the callback.
                    deepLinkValue = deepLinkObj.deepLinkValue
                } catch (e: Exception) {
                    FileLogger.logTrace(e.localizedMessage)
                }

                return if (deepLinkValue != null && deepLinkValue.isNotEmpty()) {
                    FileLogger.logVerbose("AppsFlyer The DeepLink will route to: $deepLinkValue")
                    // The deferred flag is only logged; direct and deferred links build the same
                    // Uri.
                    if (deepLinkObj.isDeferred == true) FileLogger.logVerbose("AppsFlyer This is a deferred deep link") else FileLogger.logVerbose(
                        "AppsFlyer This is a direct deep link"
                    )
                    try {
                        deepLinkValue.toUri()?.let { uri ->
                            // 쿼리 파라미터가 없는 경우에도 안전하게 처리
                            val builder = uri.buildUpon()

                            val clickEvent = deepLinkObj.clickEvent
                            clickEvent.keys().forEach { key ->
                                if (key != null && key != "deep_link_value" && key != "is_deferred") {
                                    builder.appendQueryParameter(key, clickEvent[key].toString())
                                }
                            }

                            builder.build()
                        }

                    } catch (e: Exception) {
                        FileLogger.logTrace(ExceptionUtils.toStackTraceString(e))
                        null
                    }
                } else {
                    FileLogger.logVerbose("AppsFlyer Deeplink value returned null")
                    null
                }
            }

            else -> {
                val deepLinkError: DeepLinkResult.Error? = deepLinkResult.error
                FileLogger.logVerbose("AppsFlyer status: ${deepLinkResult.status}, error: $deepLinkError")
            }
        }
        // Reached only from the non-FOUND branch, because the FOUND branch returns directly.
        return null
    }

}
