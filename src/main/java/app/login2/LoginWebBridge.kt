/*
 * Receives JSON messages from WebView JavaScript and turns them into WebAction events for the
 * login screen. Each call parses the payload into a scheme, a tag and a params map, then a nested
 * when on scheme and tag picks which events go to onEvent. Some branches read params to choose
 * between events or to fill them, and some forward a JavaScript callback name so the receiver can
 * answer the page.
 */
package app.login2

import android.webkit.JavascriptInterface
import app.bridge.WebSchemeDto
import app.util.FileLogger
import app.util.WebAction
import common.extension.fromJson
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import webview.bridge2.WebEventInterface.BridgeInterface
import webview.bridge2.WebEventInterface.BridgeMethod
import webview.bridge2.WebEventInterface.ParamKey

/**
 * onEvent is called from inside the coroutine, so it runs on whatever dispatcher scope uses, not
 * on the JavaScript bridge thread.
 */
class LoginWebBridge(
    private val scope: CoroutineScope,
    private val onEvent: (WebAction) -> Unit
) {
    @JavascriptInterface
    fun hanatourapp(data: String) {
        // launch returns at once, so the JavaScript caller is not blocked by parsing or by the
        // event handlers.
        scope.launch {
            // The raw payload and its params may carry auth tokens, so they are not logged.
            FileLogger.logWarning("data: ${data.length} chars")
            // A null result leaves scheme, tag and params null, which matches no branch, so no
            // event is sent.
            val webScheme = data.fromJson(WebSchemeDto::class.java)
            FileLogger.logWarning("webScheme: ${webScheme?.scheme}, tag: ${webScheme?.tag}")

            val scheme = webScheme?.scheme
            val tag = webScheme?.tag
            val params = webScheme?.params

            // Unknown schemes or tags fall through silently: every when block ends in an empty else.
            when (scheme) {
                BridgeInterface.LOGIN -> when (tag) {
                    BridgeMethod.KAKAO -> {
                        onEvent(WebAction.StartKakaoAuthenticate)
                    }

                    BridgeMethod.NAVER -> {
                        onEvent(WebAction.StartNaverAuthenticate)
                    }
                    else -> {}
                }

                BridgeInterface.DCR -> when (tag) {
                    BridgeMethod.CLOSE -> {
                        // Both values are read up front, but action wins: with action
                        // "loginDidSucceed" and a url present, only FinishLoginProcess is sent.
                        val action = params?.get(ParamKey.ACTION.value)
                        val url = params?.get(ParamKey.URL.value)
                        if ("loginDidSucceed" == action) {
                            onEvent(WebAction.FinishLoginProcess)
                        } else if (!url.isNullOrEmpty()) {
                            onEvent(WebAction.CloseLoginView)
                            onEvent(WebAction.MoveToWeb(url))
                        } else {
                            onEvent(WebAction.CloseLoginView)
                        }

                    }

                    BridgeMethod.REQUEST -> {
                        val callbackJs = params?.get(ParamKey.CALLBACK_JS.value)
                        // No event is sent when the callback name is missing or empty, since there
                        // is nothing to call back.
                        if (!callbackJs.isNullOrEmpty()) {
                            // The map serialises to {"nativeFrom":"login"}, which is passed as the
                            // data for the named callback.
                            val jsonObject = buildMap {
                                put("nativeFrom", "login")  // 로그인 화면
                            }
                            val jsonStr = Gson().toJson(jsonObject)
                            onEvent(WebAction.SendJsonDataJavaScript(callbackJs, jsonStr))
                        }
                    }

                    BridgeMethod.HAS_INVITE_CODE -> {
                        val callbackJs = params?.get(ParamKey.CALLBACK_JS.value)
                        if (!callbackJs.isNullOrEmpty()) {
                            onEvent(WebAction.SendInviteCodeJavaScript(callbackJs))
                        }
                    }

                    BridgeMethod.RETURN -> {
                        val page = params?.get(ParamKey.PAGE.value)
                        // Only a page value of exactly "login" hides the inner view; any other or
                        // missing page is ignored, while BACK hides it unconditionally.
                        if (page == "login") {
                            onEvent(WebAction.HideInnerWebView)
                        }
                    }

                    BridgeMethod.BACK -> {
                        onEvent(WebAction.HideInnerWebView)
                    }
                    else -> {}
                }

                BridgeInterface.AUTH -> when (tag) {
                    BridgeMethod.TOKEN -> {
                        // Missing tokens become empty strings, so RefreshLoginStatus is always
                        // sent, even when all three are absent.
                        val xAuthToken = params?.get(ParamKey.X_AUTH_TOKEN.value).orEmpty()
                        val xAuthRefreshToken =
                            params?.get(ParamKey.X_AUTH_REFRESH_TOKEN.value).orEmpty()
                        val xFndAuth = params?.get(ParamKey.X_AUTH_FND_TOKEN.value).orEmpty()
                        onEvent(
                            WebAction.RefreshLoginStatus(
                                xAuthToken,
                                xAuthRefreshToken,
                                xFndAuth
                            )
                        )
                    }

                    BridgeMethod.REFRESH -> {
                        // Unlike REQUEST, an empty key or callback still produces an event, with
                        // empty strings.
                        val key = params?.get(ParamKey.KEY.value).orEmpty()
                        val callbackJs = params?.get(ParamKey.CALLBACK_JS.value).orEmpty()
                        onEvent(WebAction.AuthRefreshFromWeb(key, callbackJs))
                    }
                    else -> {}
                }

                // Biometric tags read no params and each sends exactly one event.
                BridgeInterface.BIOMETRIC -> when (tag) {
                    BridgeMethod.CHECK_FIRST_LOGIN -> {
                        // 첫 인증 설정 요청.
                        onEvent(WebAction.StartFirstBioAuthenticateFromWeb)
                    }

                    BridgeMethod.REGIST_COMPLETE -> {
                        // 자동 로그인 등록 완료
                        onEvent(WebAction.BioLoginRegisterComplete)
                    }
                    else -> {}
                }
                else -> {}
            }
        }
    }
}
