/*
 * Helpers that shape web URLs and route web requests into the app. appendQueryParams and
 * buildDcrShowUri build URLs through Uri.Builder. handleNativeUrl reads a native page name from a
 * URL and posts an EventBus move command. toLoginUrl wraps a target in the login page when
 * AppGlobals reports no login. getAuthHeaders builds request headers from an auth API obtained
 * through a Hilt entry point. The methods share no state of their own.
 */
package app.util

import org.greenrobot.eventbus.EventBus
import android.content.Context
import android.net.Uri
import app.di.AuthModule
import app.serverconfig.ServerEnvironment
import com.cylevo.dotcom.AppGlobals
import common.extension.decodeUrl
import event2.HanaEvent
import dagger.hilt.android.EntryPointAccessors
import search.SearchFragment
import webview.bridge2.WebEventInterface

object WebUtils {

    /**
     * Each pair is appended with Uri encoding after any query the URL already has. A null map
     * returns the parsed URL rebuilt unchanged, and any exception returns the input as given.
     */
    fun appendQueryParams(url: String, params: Map<String, String>?): String {
        return try {
            val uri = Uri.parse(url).buildUpon()
            params?.forEach { (k, v) ->
                uri.appendQueryParameter(k, v)
            }
            uri.toString()
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
            url
        }
    }

    /**
     * URL 의 nativePage / nativeParams 파라미터를 읽어서 네이티브 페이지로 이동합니다.
     * nativePage 가 없으면 redirectUri 안의 파라미터를 사용합니다.
     * @param url String
     * @return Boolean (네이티브 페이지로 이동했으면 true)
     */
    fun handleNativeUrl(url: String): Boolean {
        try {
            var event: String?
            var params: String?
            val uri = Uri.parse(url)
            event = uri.getQueryParameter("nativePage")
            params = uri.getQueryParameter("nativeParams")
            // The redirect is consulted only when the top-level nativePage is null or empty. In
            // that case both event and params are overwritten by the redirect's values, even when
            // top-level nativeParams existed.
            if (event.isNullOrEmpty()) {
                uri.getQueryParameter("redirectUri")?.takeIf { it.isNotEmpty() }
                    ?.let { redirectUrl ->
                        val redirectUri = Uri.parse(redirectUrl)
                        event = redirectUri.getQueryParameter("nativePage")
                        params = redirectUri.getQueryParameter("nativeParams")
                    }
            }

            val nativePage = event

            FileLogger.logWarning("$nativePage  $uri")

            // Only "search" is handled. Any other value, including null, falls through and the
            // method returns false.
            when (nativePage) {
                "search" -> {
                    EventBus.getDefault().post(
                        HanaEvent(HanaEvent.MoveCommand.MOVE).apply {
                            putAny("FRAGMENT", SearchFragment::class.java)

                            params?.run {
                                // For "3,shoes" the history index is 3 and the keyword is "shoes".
                                // For a single item "shoes", first and last are the same element,
                                // so the index is 0 (toIntOrNull fails) and the keyword is
                                // "shoes".
                                split(",").also { list ->
                                    putBoolean("BOOLEAN_WEB_HISTORY_BACK", true)
                                    putInt(
                                        "INT_FROM_WEB_HISTORY_IDX",
                                        list.firstOrNull()?.toIntOrNull() ?: 0
                                    )
                                    putString(
                                        "STR_KEYWORD",
                                        list.lastOrNull()?.decodeUrl()
                                    )
                                }
                            }
                        }
                    )
                    return true
                }
            }
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
        }
        return false
    }

    /**
     * 비로그인 상태이면 로그인 페이지 URL 로 변환합니다.
     * @param targetUrl String
     * @return [String] 변환된 url이 있으면 해당 url을, 아니면 기존 url을 반환합니다.
     */
    fun toLoginUrl(targetUrl: String): String {
        var redirectUri = targetUrl
        // The "http" check ignores case and already matches "https". Any other string, such as
        // "/event/list", is treated as a path and prefixed with the web base URL.
        if (!targetUrl.startsWith("http", true) && !targetUrl.startsWith("https", true)) {
            redirectUri = ServerEnvironment.WEB.url + targetUrl
        }
        // A logged-in user gets the absolute URL back without the login wrapper.
        val loginUrl = if (!AppGlobals.isLoggedIn) {
            // redirectUri is URL encoded before it is appended.
            ServerEnvironment.LOGIN.url + "/?redirectUri=" + Uri.encode(redirectUri)
        } else {
            redirectUri
        }
        return loginUrl
    }

    /**
     * DCR show URI 를 생성합니다.
     *
     * @param label 레이블
     * @param params 추가 파라미터 (nullable)
     * @return DCR show URI
     */
    fun buildDcrShowUri(label: String, params: String? = null): String {
        val uriBuilder = Uri.parse("sampleapp://dcr/show").buildUpon()
        uriBuilder.appendQueryParameter("label", label)
        // The check is only for null, so an empty string is still appended as an empty parameter.
        if (params != null) {
            uriBuilder.appendQueryParameter(WebEventInterface.ParamKey.PARAMS.value, params)
        }
        return uriBuilder.toString()
    }

    fun getAuthHeaders(context: Context): Map<String, String> {
        val authApi = EntryPointAccessors.fromApplication(
            context.applicationContext,
            AuthModule::class.java
        ).provideAuthApi()
        val headers = mutableMapOf<String, String>()
        // Token headers are added only when logged in, with a null device id sent as an empty
        // string. hnt_uid below is added whenever a phone value exists, regardless of login.
        if (authApi.isLoggedIn()) {
            headers.put("X-AUTH-TOKEN", authApi.getAuthToken())
            headers.put("X-AUTH-REFRESH-TOKEN", authApi.getCountryCode())
            headers.put("X-FND-AUTH", authApi.getDeviceId() ?: "")
        }
        authApi.getPhone()?.let {
            headers.put("hnt_uid", it)
        }
        return headers
    }
}
