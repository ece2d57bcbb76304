/*
 * Defines the message object that the app posts on the EventBus to ask for navigation, login,
 * live-stream and UI changes. Each HanaEvent pairs a command value, usually one of the nested
 * enums, with key/value data written through the PrefsStore put methods under the companion key
 * constants. Subscribers are expected to switch on the command and read the data back with the
 * same keys. The companion helpers build and post these events. moveToUrl routes a URL in a fixed
 * order: a configured PIP domain first, then the native-login intercept, then a login check for
 * internal pages, and only then a plain web view.
 */
package event2

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.hana.live.DraraVexParams
import app.login.LoginFragment
import app.serverconfig.ServerEnvironment
import app.storage.PrefsStore
import app.ui.fragment.MainFragment
import app.ui.fragment.WebViewFragment
import app.util.WebUtils
import com.braze.ui.support.getQueryParameters
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.ResourceIds
import common.extension.isLoginRootUrl
import common.extension.isUnifyUrl
import org.greenrobot.eventbus.EventBus

/**
 * command is typed Any, so any enum constant can serve as the command. The payload comes from the
 * PrefsStore base class and not from constructor arguments.
 */
class HanaEvent(val command: Any) : PrefsStore() {

    /**
     * Prints the command together with every stored entry returned by getAll(), so the whole
     * payload shows up wherever the event is logged.
     */
    override fun toString() = "HanaEvent(command=$command, data=${getAll()})"

    enum class StartMode {
        START,
        DEEPLINK,
    }
    enum class GnbEvent {
        SHOW,
        HIDE,
        CHECK_GNB_SHOW,
        NATIVE,
        SHOW_AI_TOOLTIP,
        CHANGE_THEME,
        SHOW_HAI_TOOLTIP,
        RESET_HAI_TOOLTIP,
        SHOW_FAB,
        HIDE_FAB
    }

    enum class ErrorType {
        NETWORK_ERROR,
        TOKEN_ERROR
    }

    enum class OpenChatEvent {
        SHOW,
        HIDE,
        SHOW_OPEN_CHAT
    }

    /**
     * moveToUrl picks MOVE_DELAYED only when its delay is non-zero. It sends REMOVE through
     * removeWebView.
     */
    enum class MoveCommand {
        MOVE,
        MOVE_DELAYED,
        REMOVE,
    }
    /**
     * startDraraVex and moveToUrl post START. They put the URL under the literal key
     * "draravex_url" rather than one of the companion constants.
     */
    enum class LiveCommand {
        SHOW_SYSTEM_PUSH_PERMISSION_DIALOG,
        SET_HANA_LIVE_ALARM,
        START,
        REFRESH_DRARAVEX,
    }
    enum class LiveDialogEvent {
        REFRESH_GUIDE_REVIEW,
        HIDE_LIVE_DIALOG,
        TOGGLE_HANA_LIVE_ALARM,
        REFRESH_HANA_LIVE_FLOATING,
    }

    enum class LoginEvent {
        LOGIN,
        LOGIN_SUCCESS,
        ENTER_PIP_MODE,
        WEB_VIEW_BASE_LOGIN_FOR_PIP,
    }

    companion object {
        /**
         * Each prefix such as BOOLEAN_ or STR_ is only part of the string. moveToUrl stores a
         * String under RESERVE_KEY even though its value is "IS_RESERVE".
         */
        const val WEB_HISTORY_BACK_KEY = "BOOLEAN_WEB_HISTORY_BACK"
        const val RECREATE_KEY = "BOOLEAN_RECREATE"
        const val SINGLE_CHAT_KEY = "BOOLEAN_SINGLE_CHAT"
        const val DIRECT_MOVE_KEY = "BOOLEAN_DIRECT_MOVE"
        const val FROM_WEB_HISTORY_IDX_KEY = "INT_FROM_WEB_HISTORY_IDX"

        const val LONG_KEY = "LONG"
        const val LONG_DELAY_KEY = "LONG_DELAY"

        const val URL_KEY = "STR_URL"
        const val LOGIN_INTERCEPT_URL_KEY = "LOGIN_INTERCEPT_STR_URL"
        const val KEYWORD_KEY = "STR_KEYWORD"
        const val KEYBOARD_KEY = "STR_KEYBOARD"
        const val PRE_PAGE_KEY = "STR_PRE_PAGE"
        const val TAB_BAR_KEY = "TAB_BAR_ENUM"
        const val SCREEN_KEY = "STR_SCREEN"
        const val RESERVE_KEY = "IS_RESERVE"
        const val MEMBER_ONLY_KEY="MEMBER_ONLY"
        const val AFFINITY_KEY = "STR_AFFINITY"
        const val CALLBACK_JS_KEY = "STR_CALLBACK_JS"
        const val FROM_KEY = "STR_FROM"

        const val TITLE_KEY = "STR_TITLE"
        const val DESC_KEY = "STR_DESC"
        const val CANCEL_KEY = "STR_CANCEL"
        const val CONFIRM_KEY = "STR_CONFIRM"
        const val OBJECT_CANCEL_KEY = "OBJECT_CANCEL"
        const val OBJECT_CONFIRM_KEY = "OBJECT_CONFIRM"

        const val ROOM_ID_KEY = "STR_ROOM_ID"
        const val REMOVE_OPEN_CHAT_KEY = "REMOVE_OPEN_CHAT"
        const val TAB_ID_KEY="TAB_ID"
        const val COMPONENT_ID_KEY="COMPONENT_ID"
        const val TERMS_OF_SERVICE_AGREED_KEY = "TERMS_OF_SERVICE_AGREED"
        const val THEME_BOTTOM_KEY = "THEME_BOTTOM"

        const val HIDE_KEY = "HIDE"

        const val FRAGMENT_KEY = "FRAGMENT"
        const val INTENT_KEY = "INTENT"
        const val DATA_KEY = "DATA"
        const val DATA2_KEY = "DATA2"
        const val ENUM_KEY = "ENUM"
        const val OBJ_CLEAR_FRAGMENT_KEY = "OBJ_CLEAR_FRAGMENT"

        const val BOOLEAN_KEY = "BOOLEAN"
        const val ANIM_KEY = "BOOLEAN_ANIM"
        const val DIM_KEY="BOOLEAN_DIM"
        const val REFRESH_KEY = "BOOLEAN_REFRESH"
        const val CLEAR_ALL_KEY = "BOOLEAN_CLEAR_ALL"
        const val CLEAR_TOP_KEY = "BOOLEAN_CLEAR_TOP"
        const val SHOW_HANA_ON_KEY = "SHOW_HANA_ON"
        const val RECEIVE_PUSH_RUNNING_THE_APP_KEY = "RECEIVE_PUSH_RUNNING_THE_APP" // PUSH 신규 알림 받음
        const val TOGGLE_KEY = "BOOLEAN_TOGGLE"
        const val BROADCAST_ID_KEY = "STR_BROADCAST_ID"
        const val SHOW_TOP_KEY = "BOOLEAN_SHOW_TOP"
        const val DEEPLINK_KEY = "BOOLEAN_DEEPLINK"
        const val BOTTOM_GNB_LOTTIE_ANIM_KEY = "BOOLEAN_BOTTOM_GNB_LOTTIE_ANIM"
        const val LOADING_BLANK_KEY = "BOOLEAN_LOADING_BLANK"

        fun isSameUrl(inputUrl:String, configUrl:String):Boolean{
            return  runCatching {
                val uri = Uri.parse(inputUrl)
                val otherUri = Uri.parse(configUrl)
                return@runCatching (uri.scheme==otherUri.scheme) && (uri.host==otherUri.host) && ((uri.path ?: "")==(otherUri.path ?:"") )
            }.getOrDefault(false)
        }

        /**
         * The leading dot limits matches to real subdomains. With hostName "live.example.com",
         * "m.live.example.com" matches, but "fakelive.example.com" does not. Case is ignored.
         */
        private fun isPipHost(host: String?, hostName: String): Boolean =
            host != null && (host.equals(hostName, true) || host.endsWith(".$hostName", true))

        /**
         * A URL not starting with "http" gets the WEB base URL put in front. The event carries an
         * ACTION_VIEW intent and always has a delay entry, 0 by default.
         */
        fun openExternalUrl(url: String, delay: Long = 0L) {
            val target = if (url.startsWith("http")) url else ServerEnvironment.WEB.url + url
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(target))
            EventBus.getDefault().post(HanaEvent(StartMode.START).apply {
                putAny(INTENT_KEY, intent)
                putLong(LONG_DELAY_KEY, delay)
            })
        }

        // Only URLs matching a configured PIP domain start Hana Live
        fun startDraraVex(context: Context, draraVexParams: DraraVexParams) {
            // Is null when the page is not https or when versionInfo or pipURLs is null. Is empty
            // when no configured host matches.
            val pipDraraVexDomains = draraVexParams.page.takeIf { it.startsWith("https") }?.let {
                AppGlobals.versionInfo?.pipURLs?.filter { hostName ->
                    isPipHost(Uri.parse(draraVexParams.page).host, hostName)
                }
            }
            // Both the null and the empty case show a toast and post nothing.
            if (pipDraraVexDomains.isNullOrEmpty()) {
                HanaToast.show(message = context.getString(ResourceIds.StringIds.pn))
                return
            }
            EventBus.getDefault().post(HanaEvent(LiveCommand.START).apply {
                // Only the posted URL has its accessToken removed. The full params object still
                // goes along under "data".
                putString("draravex_url", removeAccessToken(draraVexParams.page))
                putAny("data", draraVexParams)
            })
        }

        /**
         *  HOME 탭으로 이동
         */
        fun moveToHomeTab() {
            // Clears back to MainFragment and sets the push and SHOW_HANA_ON flags. HIDE is stored
            // as an object, not through putBoolean.
            EventBus.getDefault().post(HanaEvent(MoveCommand.MOVE).apply {
                putAny(FRAGMENT_KEY, MainFragment::class.java)
                putBoolean(HanaEvent.CLEAR_TOP_KEY, true)
                putBoolean(HanaEvent.RECEIVE_PUSH_RUNNING_THE_APP_KEY, true)
                putBoolean(HanaEvent.SHOW_HANA_ON_KEY, true)
                putAny(HIDE_KEY, false)
            })
        }

        /**
         * The empty redirectUri is left out, while redirectNative and hasWebView are always added.
         * Routing through moveToUrl means the native-login and login-required checks apply to the
         * result.
         */
        fun moveToLoginForPip(webViewIsTop: String, redirectUri: String) {
            val uri = Uri.parse(ServerEnvironment.LOGIN.url).buildUpon().apply {
                if (redirectUri.isNotEmpty()) {
                    appendQueryParameter("redirectUri", redirectUri)
                }
                appendQueryParameter("redirectNative", WebUtils.buildDcrShowUri("pip"))
                appendQueryParameter("hasWebView", webViewIsTop)
            }.toString()
            moveToUrl(uri)
        }

        /**
         *  로그인 화면으로 이동
         */
        fun moveToLogin() {
            EventBus.getDefault().post(HanaEvent(MoveCommand.MOVE).apply {
                putAny(FRAGMENT_KEY, LoginFragment::class.java)
            })
        }

        /**
         * Always clears the stack above MainFragment. Refresh and open-chat removal can each be
         * turned off.
         */
        fun moveToMainRefresh(refresh: Boolean = true, removeOpenChat: Boolean = true) {
            EventBus.getDefault().post(HanaEvent(MoveCommand.MOVE).apply {
                putAny(FRAGMENT_KEY, MainFragment::class.java)
                putBoolean(REFRESH_KEY, refresh)
                putBoolean(CLEAR_TOP_KEY, true)
                putBoolean(REMOVE_OPEN_CHAT_KEY, removeOpenChat)
            })
        }

        /**
         * Names the fragment class to remove and carries no other data.
         */
        fun removeWebView() {
            EventBus.getDefault().post(HanaEvent(MoveCommand.REMOVE).apply {
                putAny(FRAGMENT_KEY, WebViewFragment::class.java)
            })
        }

        /**
         * removeOldFragment ends up under DEEPLINK_KEY. objClearFragment is stored even when it is
         * null.
         */
        fun moveToUrl(url: String, removeOldFragment:Boolean = false, delay: Long = 0L, objClearFragment: Class<*>? = null, removeOpenChat: Boolean = false) {
            // URLs on a configured PIP domain start Hana Live instead of the web view
            val pipDraraVexDomains = url.takeIf { it.startsWith("https") }?.let {
                AppGlobals.versionInfo?.pipURLs?.filter { hostName ->
                    isPipHost(Uri.parse(url).host, hostName)
                }
            }
            // This branch returns before the login checks, so a PIP URL starts Hana Live even when
            // logged out. delay, removeOldFragment and the other arguments are ignored here.
            if (!pipDraraVexDomains.isNullOrEmpty()) {
                EventBus.getDefault().post(HanaEvent(LiveCommand.START).apply {
                    putString("draravex_url", removeAccessToken(url))
                })
                return
            }

            // native login
            if (AppGlobals.versionInfo?.loginDto?.useNativeLogin == true
                && url.isUnifyUrl()
            ) {
                // The original URL is kept under LOGIN_INTERCEPT_URL_KEY so the login screen
                // receives the page that was asked for.
                EventBus.getDefault().post(HanaEvent(MoveCommand.MOVE).apply {
                    putAny(FRAGMENT_KEY, LoginFragment::class.java)
                    putString(LOGIN_INTERCEPT_URL_KEY,url)
                })
                return
            }
            // isInternalUrl can be true only when native login is enabled.
            if (!AppGlobals.isLoggedIn && isInternalUrl(url)) { // 로그인 필요
                val uri = Uri.parse(url)
                EventBus.getDefault().post(HanaEvent(MoveCommand.MOVE).apply {
                    putAny(FRAGMENT_KEY, LoginFragment::class.java)
                    // it can has params for web
                    if(url.isLoginRootUrl()){
                        putString(URL_KEY, uri.getQueryParameter("redirectUri"))
                        putString(SCREEN_KEY, uri.getQueryParameter("redirectNative"))
                        putString(RESERVE_KEY, uri.getQueryParameter("isReserve"))
                        putString(MEMBER_ONLY_KEY, uri.getQueryParameter("memberOnlyYn"))
                    }else{
                        putString(URL_KEY, url)
                    }
                })
                return
            }

            // LONG_DELAY_KEY is written only for a non-zero delay, which matches the choice of
            // MOVE_DELAYED.
            EventBus.getDefault().post(HanaEvent(if (delay == 0L) MoveCommand.MOVE else MoveCommand.MOVE_DELAYED).apply {
                putAny(FRAGMENT_KEY, WebViewFragment::class.java)
                putString(URL_KEY, url)
                putBoolean(DEEPLINK_KEY, removeOldFragment)
                putAny(OBJ_CLEAR_FRAGMENT_KEY, objClearFragment)
                if (delay != 0L) putLong(LONG_DELAY_KEY, delay)
                putBoolean(REMOVE_OPEN_CHAT_KEY, removeOpenChat)
            })
        }

        fun isInternalUrl(url: String): Boolean {
            val target = if (url.startsWith("http")) url else ServerEnvironment.WEB.url + url
            return (AppGlobals.versionInfo?.loginDto?.useNativeLogin == true)
                .let { useNativeLogin ->
                    useNativeLogin && (target.isLoginRootUrl() ||
                            AppGlobals.versionInfo?.loginDto?.useNativeLoginPages.orEmpty().any { loginPageUrl ->
                                isSameUrl(target, loginPageUrl)
                            })
                }
        }

        /**
         * Targets the web view with only a JavaScript callback and no URL.
         */
        fun moveToWebWithCallback(callbackJs: String) {
            EventBus.getDefault().post(HanaEvent(MoveCommand.MOVE).apply {
                putAny(FRAGMENT_KEY, WebViewFragment::class.java)
                putString(CALLBACK_JS_KEY, callbackJs)
            })
        }

        fun removeAccessToken(url: String): String {
            val uri = Uri.parse(url)
            var uriBuilder = Uri.Builder().scheme(uri.scheme).encodedAuthority(uri.encodedAuthority).encodedPath(uri.encodedPath).encodedFragment(uri.encodedFragment)
            // The parameters arrive as a Map, so a key that appears more than once comes back as a
            // single entry.
            val params: Map<String, String> = uri.getQueryParameters()

            params.filter {
                it.key != "accessToken"
            }.forEach {
                // appendQueryParameter encodes each value again when the URI is rebuilt.
                uriBuilder = uriBuilder.appendQueryParameter(it.key, it.value)
            }
            return uriBuilder.build().toString()
        }

    }
}
