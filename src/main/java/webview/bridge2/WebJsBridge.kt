/*
 * Bridges JSON messages from page script in a WebView to native actions. Each call to hanatourapp
 * parses one message, picks a branch by its "scheme" and then its "tag", and reads that branch's
 * fields from "params". The branches then do one of three things: call WebViewViewModel, post
 * HanaEvent objects on the default EventBus, or start one of the webview.bridge event managers.
 * Results go back to the page as script strings built from a callback name the page supplied. The
 * only mutable state the class owns is the open-chat throttle timestamp, which all chat-room
 * openings share.
 */
package webview.bridge2

import android.content.Context
import android.graphics.Color
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.core.graphics.blue
import androidx.core.graphics.green
import androidx.core.graphics.red
import androidx.lifecycle.viewModelScope
import app.home2.WebViewViewModel
import app.hana.live.DraraVexParams
import app.logging2.AppCrashlytics
import app.login.LoginFragment
import app.shimmer.ScreenType
import app.ui.fragment.MainFragment
import app.ui.fragment.MenuFragment
import app.util.ActivityUtil
import app.util.FileLogger
import belnefen.BelneFenData
import com.braze.support.getOptionalString
import com.google.gson.Gson
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.R
import com.cylevo.dotcom.ui.activity.MainActivity
import common.extension.fromJson
import common.extension.isYes
import common.extension.decodeUrl
import common.extension.colorValueOrDefault
import common.extension.setLightNavigationBar
import common.extension.setLightStatusBar
import event2.HanaEvent
import event2.HanaToast
import kotlinx.coroutines.launch
import app.constant.OpenChatConstants.RoomType
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import search.SearchFragment
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import webview.bridge.BiometricManager
import webview.bridge.CaptureEventManager
import webview.bridge.CrossAppEventManager
import webview.bridge.LocationEventManager
import webview.bridge.PushSettingEventManager
import webview.bridge.SmsEventManager
import webview.permission.PermissionRequester
import ui.model.UploadRequest

/**
 * WebView에서 넘어오는 네이티브 통신 엔트리포인트
 *
 * 요청마다 viewModelScope 안에서 scheme / tag 별로 분기하여 처리한다.
 * */
internal class WebJsBridge(
    private val context: Context,
    private val webView: WebView,
    private val viewModel: WebViewViewModel,
    private val finishFragment: () -> Unit,
    private val webViewPermissionHandler: PermissionRequester
) {
    /**
     * Time of the last chat-room opening that passed the throttle, in epoch milliseconds. It
     * starts at 0, so the first call always passes. Only openChatRoom reads or writes it.
     */
    private var lastCallTimeMillis: Long = 0
    /**
     * Minimum gap between two accepted openChatRoom calls. With 2000, a call 1500 ms after an
     * accepted one is dropped, and a call 2001 ms after it passes.
     */
    private val throttleIntervalMillis = 2000L
    /**
     * The single entry point the page calls. The WebView delivers these calls on a background
     * thread, so the whole body is launched in viewModelScope, which dispatches on the main thread
     * by default. Every view, status-bar and ViewModel call below therefore runs there, and
     * pending work is cancelled when the ViewModel is cleared. The method returns before the
     * message is handled, and no result goes back to the caller directly. Parse failures and
     * missing keys read with getString or getJSONObject throw inside the try and end in the catch
     * at the bottom.
     */
    @JavascriptInterface
    fun hanatourapp(data: String) {
        viewModel.viewModelScope.launch {
            try {
                // Payloads that contain the quoted token "download" are parsed exactly as
                // received. All others go through this class's decodeUrl first, which turns '+'
                // into a space.
                val decodedData = if (data.contains("\"download\"")) {
                    data
                } else {
                    decodeUrl(data)
                }
                val json = JSONObject(decodedData)
                FileLogger.log("JavaScriptInterface $data")
                // Holds the page-supplied callback name for branches that reply through script. It
                // is reset to empty on every message, because each call declares a new local.
                var callback = ""

                // Missing keys give empty strings here, so a message without "scheme" matches no
                // branch and is silently ignored.
                val bridge = json.optString("scheme")
                val method = json.optString("tag")
                if (bridge == WebEventInterface.BridgeInterface.APP_COOKIE.value) {// 태그 정보 : COOKIE
                    // A cookie message without params leaves the coroutine at once. A present but
                    // empty id also does nothing, because takeIf maps it to null.
                    if (!json.has("params")) return@launch
                    val params = json.getJSONObject("params")
                    val id = params.optString(WebEventInterface.ParamKey.ID.value).takeIf { it.isNotEmpty() }
                    id?.let {
                        when (method) {
                            WebEventInterface.BridgeMethod.SET.value -> {
                                // SetCookie
                                val value = params.optString(WebEventInterface.ParamKey.VALUE.value)
                                viewModel.saveStringPreference(id, value)
                            }
                            WebEventInterface.BridgeMethod.GET.value -> {
                                // GetCookie
                                val callbackInCookie = params.optString(WebEventInterface.ParamKey.CALLBACK.value)
                                // Replies through the callback name given inside params, not
                                // through the shared callback variable.
                                viewModel.sendCookieValue(id, callbackInCookie)
                            }
                        }
                    }
                } else if (bridge == WebEventInterface.BridgeInterface.COMMON.value) { // 태그 정보 : COMMON
                    when (method) {
                        WebEventInterface.BridgeMethod.TOAST.value -> {
                            // Show Toast
                            if (json.has("params")) {
                                // getString on org.json returns the text form of a nested object
                                // as well. Params therefore work whether the page sends them as a
                                // JSON string or as an object, which is not true of the
                                // optJSONObject branches further down.
                                val params = json.getString("params")
                                val toastParams = JSONObject(params)
                                val message = toastParams.optString(WebEventInterface.ParamKey.MESSAGE.value)

                                HanaToast.show(message = message)
                            }
                        }

                        WebEventInterface.BridgeMethod.PERMISSION.value -> {
                            // Each of these managers is built fresh per message from the whole
                            // JSON, so no manager state survives between messages.
                            LocationEventManager(context, json, viewModel).start()
                        }

                        WebEventInterface.BridgeMethod.SMS.value -> {
                            SmsEventManager(context, json).start()
                        }

                        WebEventInterface.BridgeMethod.CROSSAPP.value -> {
                            CrossAppEventManager(context, json, viewModel).start()
                        }

                        WebEventInterface.BridgeMethod.CAPTURE.value -> {
                            CaptureEventManager(context,webView, webViewPermissionHandler).start()
                        }

                        WebEventInterface.BridgeMethod.HTMLTOPDF.value -> {
                            if (json.has("params")) {
                                val params = json.getString("params")
                                val htmlToPdfParams = JSONObject(params)
                                val url = htmlToPdfParams.optString(WebEventInterface.ParamKey.URL.value)
                                val fileName =  htmlToPdfParams.optString(WebEventInterface.ParamKey.FILENAME.value)

                                // The permission result can arrive later. The download request is
                                // published to the ViewModel only when the permission is granted,
                                // and nothing happens on denial.
                                webViewPermissionHandler.download { isGranted ->
                                    if (isGranted) {
                                        viewModel.downloadRequestState.value = url to fileName
                                    }
                                }
                            }
                        }
                        WebEventInterface.BridgeMethod.MOVE.value -> {
                            // Without params or a "url" key, openExternalUrl is still called, with
                            // an empty string.
                            var url = ""
                            if(json.has("params")){
                                val params = json.getString("params")
                                val urlParam = JSONObject(params)
                                if(urlParam.has("url")){
                                    url = urlParam.getString("url")
                                }
                            }
                            HanaEvent.openExternalUrl(url)
                        }
                        WebEventInterface.BridgeMethod.DOWNLOAD.value -> {
                            // optJSONObject returns null when params is a JSON string rather than
                            // an object, so this branch only acts on object params.
                            val params = json.optJSONObject("params")
                            params?.let {
                                val url = params.optString(WebEventInterface.ParamKey.URL.value, "")
                                val fileName =  params.optString(WebEventInterface.ParamKey.FILENAME.value, "")
                                viewModel.pdfState.value = url to fileName
                            }
                        }
                        WebEventInterface.BridgeMethod.UPLOAD.value -> {
                            val params = json.optJSONObject("params")
                            params?.let {
                                val source = params.optString(WebEventInterface.ParamKey.FROM.value)
                                val target = params.optString(WebEventInterface.ParamKey.TO.value)
                                val imageType = params.optString(WebEventInterface.ParamKey.TYPE.value)
                                val resultCallback = params.optString(WebEventInterface.ParamKey.RESULT_CALLBACK.value)
                                val request = UploadRequest(source, target, imageType, resultCallback)
                                // The request is handed to the ViewModel only when both the source
                                // and the target resolve to non-null. Otherwise it is dropped
                                // without any reply to the page.
                                if (request.findFromSource() != null && request.findToTarget() != null) {
                                    viewModel.pendingWebCallback.value = request
                                }
                            }
                        }
                    }
                } else if (bridge == WebEventInterface.BridgeInterface.BIOMETRIC.value) { // 태그 정보 : BIOMETRIC
                    // A new BiometricManager is made per message. The message is passed to it with
                    // onMessage before start, so that start runs with the message already stored.
                    val biometricManager = BiometricManager(context, viewModel, method)
                    biometricManager.onMessage(json)
                    biometricManager.start()
                } else if (bridge == WebEventInterface.BridgeInterface.TMS.value) { // 태그 정보 : TMS
                    PushSettingEventManager(context, viewModel, method, json).start()
                } else if (bridge == WebEventInterface.BridgeInterface.CRTEVENT.value) { // 태그 정보 : CRTEVENT
                    if (json.has("params")) {
                        val params = json.getString("params")
                        val criteoParams = JSONObject(params)
                        // Tracking is skipped silently while AppGlobals.repository is null.
                        AppGlobals.repository?.trackFromParams(criteoParams)
                    }
                } else if (bridge == WebEventInterface.BridgeInterface.SUBWEBVIEW.value) { // 태그 정보 : SUBWEBVIEW
                    // There is no has check here, unlike most branches, so a SUBWEBVIEW message
                    // without params throws and is only recorded by the outer catch.
                    val params = json.getString("params")
                    val subWebViewParams = JSONObject(params)

                    when(method) {
                        WebEventInterface.BridgeMethod.LOADURL.value -> {
                            val url = subWebViewParams.optString(WebEventInterface.ParamKey.URL.value)
                            val closeable = subWebViewParams.optString(WebEventInterface.ParamKey.CLOSEABLE.value)
                            // The closeable flag is the result of isYes on the raw string, and a
                            // missing key gives an empty string.
                            val isCloseable = closeable.isYes()
                            viewModel.updateCurrentUrl(url, isCloseable)
                        }
                        WebEventInterface.BridgeMethod.CLOSE.value -> {
                            val state = subWebViewParams.optString(WebEventInterface.ParamKey.STATE.value)
                            // The fragment is finished only when the ViewModel reports false, so a
                            // sub-webview callback that it handles keeps the screen open.
                            if (!viewModel.sendSubWebviewCallback(state)) {
                                finishFragment()
                            }
                        }

                        WebEventInterface.BridgeMethod.NAVIGATIONBAR.value -> {
                            val state = subWebViewParams.optString(WebEventInterface.ParamKey.STATE.value)
                            // Compared with SHOW's value ignoring case. Any other state, including
                            // a missing one, hides the navigation bar.
                            val showNaviBar = state.equals(WebEventInterface.BridgeMethod.SHOW.value, true)
                            viewModel.navigationBarState.value = showNaviBar
                        }
                    }
                } else if (bridge == WebEventInterface.BridgeInterface.DRARAVEX.value) { // 태그 정보 : DRARAVEX
                    when (method) {
                        WebEventInterface.BridgeMethod.STATUSBAR.value ->{
                            if (json.has("params")) {
                                val params = json.getString("params")
                                val data = JSONObject(params)
                                val theme = data.optString("Theme", "Out")

                                // Only the exact value "In" selects the live-in color. "in", "Out"
                                // or a missing key all fall back to the live-out color.
                                val colorResId = if (theme == "In") {
                                    R.color.status_bar_live_in
                                } else {
                                    R.color.status_bar_live_out
                                }

                                viewModel.statusBarColorState.value = ComposeColor(context.resources.getColor(colorResId, null))
                            }
                        }
                        WebEventInterface.BridgeMethod.TOGGLE_ALARM_ON_OFF.value -> {
                            if (json.has("params")) {
                                val params = json.getString("params")
                                val data = JSONObject(params)
                                // Defaults to false and an empty broadcast id when the keys are
                                // missing, and the event is still posted.
                                val isAlarm = data.optBoolean("isAlarm", false)
                                val broadcastId = data.optString("broadcastId", "")

                                EventBus.getDefault().post(
                                    HanaEvent(HanaEvent.LiveDialogEvent.TOGGLE_HANA_LIVE_ALARM).apply {
                                        putBoolean("BOOLEAN_TOGGLE", isAlarm)
                                        putString("STR_BROADCAST_ID", broadcastId)
                                    }
                                )
                            }
                        }
                        WebEventInterface.BridgeMethod.SHOW.value ->{
                            // No has check here, so missing params throw before the inner try and
                            // are handled by the outer catch, which records the error but shows no
                            // toast.
                            val params = json.getString("params")
                            val liveData = JSONObject(params)

                            try {
                                // json string to data class
                                val data = Gson().fromJson(liveData.toString(), DraraVexParams::class.java)

                                // A page is allowed only when it starts with "https" and at least
                                // one entry in AppGlobals.versionInfo.pipURLs occurs inside it as
                                // a substring. A null or empty allow-list rejects every page.
                                val validUrls = if (data.page.startsWith("https")) {

                                    val allowedPipUrls = AppGlobals.versionInfo?.pipURLs
                                    if (allowedPipUrls.isNullOrEmpty()) {
                                        null
                                    } else {
                                        // 요청 URL에 포함된 허용 PIP URL 목록만 추출
                                        allowedPipUrls.filter { allowed ->
                                            data.page.contains(allowed)
                                        }
                                    }
                                } else {
                                    null
                                }

                                // custNum 설정 후 라이브 실행
                                if (!validUrls.isNullOrEmpty()) {
                                    // custNum from the page is replaced with the ViewModel's auth
                                    // token string before launch, so the page's own value is never
                                    // used.
                                    val updatedLiveParams = data.copy(
                                        custNum = viewModel.getAuthTokenString()
                                    )
                                    HanaEvent.startDraraVex(context, updatedLiveParams)
                                } else {
                                    HanaToast.show(message = context.getString(R.string.live_unavailable_message))
                                }
                            } catch (e: Throwable) {
                                val tempMessage = "DRARAVEX EXCEPTION : $liveData, THROW MESSAGE : ${e.message}"
                                val exception = Throwable(tempMessage)
                                AppCrashlytics.recordException(exception)
                                HanaToast.show(message = context.getString(R.string.live_unavailable_message))
                            }
                        }
                        WebEventInterface.BridgeMethod.REFRESH_SUBSCRIBE.value -> {
                            EventBus.getDefault().post(
                                HanaEvent(HanaEvent.LiveCommand.REFRESH_DRARAVEX)
                            )
                        }
                    }
                } else if (bridge == WebEventInterface.BridgeInterface.DCR.value) { // 태그 정보 : DCR
                    when (method) {
                        WebEventInterface.BridgeMethod.HOME.value -> {
                            // 태그 정보 : HOME
                            if (json.has("params")) {
                                val params = json.getString("params")
                                val data = JSONObject(params)

                                // Missing keys give refresh false and an empty previous page. The
                                // move to MainFragment is still posted.
                                val isRefresh = data.optBoolean("refresh", false)
                                val prePage = data.optString("prePage")

                                EventBus.getDefault().post(HanaEvent(HanaEvent.MoveCommand.MOVE).apply {
                                    putAny("FRAGMENT", MainFragment::class.java)
                                    putBoolean("BOOLEAN_REFRESH", isRefresh)
                                    putString("STR_PRE_PAGE", prePage)
                                })
                            }
                        }
                        WebEventInterface.BridgeMethod.HIDE.value -> {
                            // 태그 정보 : HIDE
                            if (json.has("params")) {
                                val params = json.getString("params")
                                val data = JSONObject(params)

                                val label = data.optString("label", "")
                                val type = data.optString("type", "")

                                when (label) {
                                    "gnbTabBar" -> {
                                        // When the ViewModel is not ready, the whole coroutine
                                        // ends here, so no HIDE event is posted for the tab bar.
                                        if (!viewModel.isReady()) {
                                            return@launch
                                        }

                                        EventBus.getDefault().post(HanaEvent(HanaEvent.GnbEvent.HIDE).apply {
                                            // The flags run opposite ways per label. The tab bar
                                            // gets BOOLEAN_ANIM true only for type "animation".
                                            // The search and menu removals get BOOLEAN_ANIM false
                                            // only when the type is not "animation", and the key
                                            // is absent otherwise.
                                            if (type == "animation") {
                                                putBoolean("BOOLEAN_ANIM", true)
                                            }
                                        })
                                    }
                                    "search" -> {
                                        EventBus.getDefault().post(HanaEvent(HanaEvent.MoveCommand.REMOVE).apply {
                                            putAny("FRAGMENT", SearchFragment::class.java)
                                            if (type != "animation") {
                                                putBoolean("BOOLEAN_ANIM", false)
                                            }
                                        })
                                    }
                                    "totalCity" -> {
                                        (ActivityUtil.findActivity(context) as? MainActivity)?.let {
                                            it.isNavigatorStackActive()
                                        }
                                    }
                                    "totalMenu" -> {
                                        EventBus.getDefault().post(HanaEvent(HanaEvent.MoveCommand.REMOVE).apply {
                                            putAny("FRAGMENT", MenuFragment::class.java)
                                            if (type != "animation") {
                                                putBoolean("BOOLEAN_ANIM", false)
                                            }
                                        })
                                    }
                                }
                            }
                        }
                        WebEventInterface.BridgeMethod.SHOW.value -> {
                            // 태그 정보 : SHOW
                            if (json.has("params")) {
                                val params = json.getString("params")
                                val data = JSONObject(params)

                                val label = data.optString("label", "")
                                val type = data.optString("type", "")

                                // The action is parsed for every SHOW message, but only the
                                // pedometer branch reads it, through invokeAboveWeb.
                                val action = WebEventInterface.Action.fromValue(
                                    data.optString(WebEventInterface.ParamKey.ACTION.value)
                                )

                                when (label) {
                                    "gnbTabBar" -> {
                                        if (!viewModel.isReady()) {
                                            return@launch
                                        }

                                        EventBus.getDefault().post(HanaEvent(HanaEvent.GnbEvent.SHOW).apply {
                                            // Passes the WebView's current URL, which can be null,
                                            // along with the SHOW event.
                                            putString("STR_URL", webView.url)
                                            if (type == "animation") {
                                                putBoolean("BOOLEAN_ANIM", true)
                                            }
                                        })
                                    }
                                    "externalBrowser" -> {
                                        // 외부 브라우저로 해당 URL 정보를 로드하는 분기
                                        val url = data.optString(WebEventInterface.ParamKey.URL.value)
                                        HanaEvent.openExternalUrl(url)
                                    }
                                    "search" -> {
                                        EventBus.getDefault().post(HanaEvent(HanaEvent.MoveCommand.MOVE).apply {
                                            putAny("FRAGMENT", SearchFragment::class.java)
                                            putAny("STR_KEYWORD", data.optString("keyword", ""))
                                            putAny("STR_KEYBOARD", data.optString("keyboard", ""))
                                            if (type != "animation") {
                                                putBoolean("BOOLEAN_ANIM", false)
                                            }
                                        })
                                    }
                                    "login"-> {
                                        // Login 모달 표출 분기
                                        var url = data.optString(WebEventInterface.ParamKey.URL.value)
                                        // Empty strings become null, so the login screen receives
                                        // null rather than "" when the page omits either value.
                                        url = url.ifEmpty { null }

                                        var loginIntercept = data.optString(WebEventInterface.ParamKey.REDIRECT_URI.value)
                                        loginIntercept = loginIntercept.ifEmpty { null }

                                        EventBus.getDefault().post(HanaEvent(HanaEvent.MoveCommand.MOVE).apply {
                                            putAny("FRAGMENT", LoginFragment::class.java)
                                            putString("LOGIN_INTERCEPT_STR_URL", url)
                                            putString("STR_URL", loginIntercept)
                                        })
                                    }

                                    "totalCity" -> {
                                        // 전체 여행지 이동 액션을 처리하는 분기
                                        callback = data.optString(WebEventInterface.ParamKey.CALLBACK_JS.value, "")
                                        val from = data.optString(WebEventInterface.ParamKey.FROM.value, "")

                                        (ActivityUtil.findActivity(context) as? MainActivity)?.let {
                                            it.navigateToCitySearch(from.ifEmpty { null }, callback.ifEmpty { null })
                                        }
                                    }

                                    "totalMenu" -> {
                                        // 전체 메뉴 액션을 처리하는 분기
                                        EventBus.getDefault().post(HanaEvent(HanaEvent.MoveCommand.MOVE).apply {
                                            putAny("FRAGMENT", MenuFragment::class.java)
                                            if (type != "animation") {
                                                putBoolean("BOOLEAN_ANIM", false)
                                            }
                                        })
                                    }

                                    "pip" -> {
                                        // A second coroutine is launched so that LOGIN_SUCCESS is
                                        // posted only after refreshAuthToken has returned, without
                                        // holding up the rest of this handler.
                                        viewModel.viewModelScope.launch {
                                            viewModel.refreshAuthToken()
                                            EventBus.getDefault().post(HanaEvent(HanaEvent.LoginEvent.LOGIN_SUCCESS))
                                        }
                                    }

                                    "openchat" -> {
                                        viewModel.refreshAuthToken()
                                        // The main chat is opened without the two-second throttle,
                                        // while chatroom openings go through openChatRoom and its
                                        // throttle.
                                        openMainChat()
                                    }

                                    "openchat/chatroom" -> {
                                        viewModel.refreshAuthToken()
                                        openChatRoom(data, label)
                                    }

                                    "raldatro" -> {
                                        HanaEvent.moveToHomeTab()
                                    }
                                    "pedometer" -> {
                                        viewModel.refreshAuthToken()
                                        // Order matters here. The token is refreshed first. The
                                        // pending string callback is then told "pedometer", but
                                        // only for the ABOVE_WEB action. The pedometer screen is
                                        // opened last.
                                        invokeAboveWeb(action, "pedometer")
                                        viewModel.openPedometerMove()
                                    }
                                }
                            }
                        }
                        WebEventInterface.BridgeMethod.MOVEURL.value -> {
                            if (json.has("params")) {
                                val params = json.getString("params")
                                val data = JSONObject(params)

                                val url = data.optString("url", "")
                                HanaEvent.moveToUrl(url)
                            }
                        }
                        WebEventInterface.BridgeMethod.RECOMMEND_PRODUCT_API_PARAMS.value -> {
                            if (json.has("params")) {
                                val params = json.getString("params")
                                val data = JSONObject(params)

                                val prodCode = data.optString("prevProdCode", "")
                                val prodType = data.optString("prevProdType", "")

                                // Missing keys save empty code and type strings and do not skip
                                // the save.
                                viewModel.savePreviousProduct(prodCode, prodType)
                            }
                        }
                        WebEventInterface.BridgeMethod.BACK.value -> {
                            var label = ""
                            var args = ""

                            json.optJSONObject("params")?.let { params ->
                                label = params.optString(WebEventInterface.ParamKey.LABEL.value, "")
                                args = params.optString(WebEventInterface.ParamKey.ARGS.value, "")
                            }

                            if (label == "search") {
                                EventBus.getDefault().post(HanaEvent(HanaEvent.MoveCommand.MOVE).apply {
                                    putAny("FRAGMENT", SearchFragment::class.java)
                                    // The args come as "count,keyword". "3,abc" gives history
                                    // index 3 and keyword "abc". With a non-numeric first part the
                                    // index is 0. With a single part, that part is both the index
                                    // candidate and the keyword. The keyword is decoded with the
                                    // imported decodeUrl extension, not this class's private
                                    // decodeUrl, which takes a parameter.
                                    val decodeList = args.split(",")
                                    putBoolean("BOOLEAN_WEB_HISTORY_BACK", true) // 웹 히스토리로 이동하는 Tag
                                    putInt("INT_FROM_WEB_HISTORY_IDX", decodeList.firstOrNull()?.toIntOrNull() ?: 0) // 웹 히스토리 count
                                    putString("STR_KEYWORD", decodeList.lastOrNull()?.decodeUrl()) // 검색어
                                })
                            } else {
                                finishFragment()
                            }
                        }
                        WebEventInterface.BridgeMethod.STATUS_BAR.value -> {
                            json.optJSONObject("params")?.let { params ->
                                val colorValue = params.optString(WebEventInterface.ParamKey.COLOR.value, "#ffffff")
                                val styleValue = params.optString(WebEventInterface.ParamKey.ICON.value, "")
                                // A missing or any non-"dark" icon value gives true. The THEME
                                // branch below computes its flag the other way, as style ==
                                // "dark".
                                val sendFromJsToWeb = styleValue != "dark"
                                val isNFT = webView.url?.contains("/dcr/shortform/player") ?: false

                                // The page color feeds the bottom theme only on the shortform
                                // player page. Every other page uses "#ffffff", which always gives
                                // a light status bar below.
                                val bottomColor = if (isNFT) colorValue else "#ffffff"
                                viewModel.fromNotification = sendFromJsToWeb

                                // An empty color string skips both the status-bar color and the
                                // navigation-bar update. The theme event and the status-bar icon
                                // step still run, and parseColor throws on an empty bottom color,
                                // which the outer catch records.
                                if (colorValue.isNotEmpty()) {
                                    viewModel.statusBarColorState.value = ComposeColor.colorValueOrDefault(colorValue)

                                    context.setLightNavigationBar(sendFromJsToWeb)
                                }

                                EventBus.getDefault().post(HanaEvent(HanaEvent.GnbEvent.CHANGE_THEME).apply {
                                    putString("THEME_BOTTOM", bottomColor)
                                })

                                // 하단 색상의 밝기(가중 평균)로 상태바 아이콘 색상 결정
                                val parsedColor = Color.parseColor(bottomColor)
                                // Weighted luminance of the 0–255 channels. "#ffffff" gives 255,
                                // above 128, so the light status bar is set. "#808080" gives
                                // exactly 128 and "#000000" gives 0, so neither sets it. Invalid
                                // color strings make parseColor throw into the outer catch.
                                if (parsedColor.red * 0.299 + parsedColor.green * 0.587 + parsedColor.blue * 0.114 > 128.0) {
                                    context.setLightStatusBar(true)
                                } else {
                                    context.setLightStatusBar(false)
                                }
                            }
                        }
                        WebEventInterface.BridgeMethod.HAS_INVITE_CODE.value -> {
                            // 초대코드 유무 확인
                            json.optJSONObject("params")?.let { params ->
                                callback = params.optString(WebEventInterface.ParamKey.CALLBACK_JS.value, "")

                                if (callback.isNotEmpty()) {
                                    val authToken = AppGlobals.authToken
                                    // The token is sent as a single-quoted script argument. With
                                    // no token the page receives cb(''), taking cb as the callback
                                    // name.
                                    HanaEvent.moveToWebWithCallback("$callback('${authToken ?: ""}')")
                                }
                            }
                        }
                        WebEventInterface.BridgeMethod.HAS_SEEN_COACH_MARK.value -> {
                            json.optJSONObject("params")?.let { params ->
                                val page = params.optString(WebEventInterface.ParamKey.PAGE.value, "")
                                callback = params.optString(WebEventInterface.ParamKey.CALLBACK_JS.value, "")

                                if (callback.isNotEmpty()) {
                                    // An empty page name is always answered "true" and stores
                                    // nothing.
                                    if (page.isEmpty()) {
                                        HanaEvent.moveToWebWithCallback("$callback(\"true\")")
                                    } else {
                                        // The stored flag is read before it is set, so the first
                                        // query for a page answers its previous value, usually
                                        // "false", and every later query answers "true".
                                        val isViewed = viewModel.isCoachMarkShown(page)
                                        HanaEvent.moveToWebWithCallback("$callback(\"$isViewed\")")
                                        viewModel.setCoachMarkShown(page, true)
                                    }
                                }
                            }
                        }
                        WebEventInterface.BridgeMethod.REQUEST.value -> {
                            json.optJSONObject("params")?.let { params ->
                                callback = params.optString(WebEventInterface.ParamKey.CALLBACK_JS.value, "")
                                if (callback.isNotEmpty()) {
                                    val value = LinkedHashMap<String, String>()
                                    value["nativeFrom"] = ""
                                    // Gson turns the map into the object {"nativeFrom":""}, which
                                    // is passed unquoted as the callback's single argument.
                                    HanaEvent.moveToWebWithCallback("$callback(${Gson().toJson(value)})")
                                }
                            }
                        }
                    }
                } else if (bridge == WebEventInterface.BridgeInterface.GUIDECOMMUNICATION.value) { // 태그 정보 : GUIDE_COMMUNICATION
                    when(method) {
                        WebEventInterface.BridgeMethod.REVIEWCOMPLETION.value -> {
                            EventBus.getDefault().post(
                                HanaEvent(HanaEvent.LiveDialogEvent.REFRESH_GUIDE_REVIEW)
                            )
                        }
                    }
                } else if (bridge == WebEventInterface.BridgeInterface.LOGIN.value) { // 태그 정보 : LOGIN
                    when(method) {
                        WebEventInterface.BridgeMethod.BIO.value -> {
                            // The login biometric path calls doAuth directly with checkFirstLogin
                            // true. It skips the onMessage and start sequence used by the
                            // BIOMETRIC scheme.
                            BiometricManager(context, viewModel, method).doAuth(checkFirstLogin = true)
                        }
                        WebEventInterface.BridgeMethod.NAVER.value -> {
                            viewModel.requestNaverLogin(context)
                        }
                        WebEventInterface.BridgeMethod.KAKAO.value -> {
                            viewModel.requestKakaoLogin(context)
                        }
                    }
                } else if (bridge == WebEventInterface.BridgeInterface.AUTH.value) { // 태그 정보 : AUTH
                    when (method) {
                        WebEventInterface.BridgeMethod.TOKEN.value -> {
                            if (json.has("params")) {
                                val params = json.getString("params")
                                val authParams = JSONObject(params)

                                // Each token defaults to an empty string when the page omits it,
                                // and all three are passed on regardless.
                                val xAuthToken = authParams.optString(WebEventInterface.ParamKey.X_AUTH_TOKEN.value, "")
                                val xAuthRefreshToken = authParams.optString(WebEventInterface.ParamKey.X_AUTH_REFRESH_TOKEN.value, "")
                                val xAuthFndToken = authParams.optString(WebEventInterface.ParamKey.X_AUTH_FND_TOKEN.value, "")

                                viewModel.requestLoginStatus(xAuthToken, xAuthRefreshToken, xAuthFndToken)
                            }
                        }
                        WebEventInterface.BridgeMethod.SET_TOKEN.value -> {
                            if (json.has("params")) {
                                val params = json.getString("params")
                                val authParams = JSONObject(params)

                                val callbackJS = authParams.optString(WebEventInterface.ParamKey.CALLBACK_JS.value, "")

                                // The current auth-token map is serialized by Gson and passed as
                                // the argument of the page's callback.
                                val value = viewModel.getAuthTokenMap()
                                viewModel.sendJavascript("$callbackJS(${Gson().toJson(value)})")
                            }
                        }
                        WebEventInterface.BridgeMethod.LOGOUT.value -> {
                            viewModel.requestLogout()
                            // Logout is requested first. The app then moves to the main screen
                            // with false.
                            HanaEvent.moveToMainRefresh(false)
                        }
                        WebEventInterface.BridgeMethod.REFRESH.value -> {
                            if (json.has("params")) {
                                val data = json.getString("params")
                                val params = JSONObject(data)

                                callback = params.optString(WebEventInterface.ParamKey.CALLBACK_JS.value, "")
                                val key = params.optString(WebEventInterface.ParamKey.KEY.value, "")
                                // The reply is built only when refreshAuthFromWeb invokes this
                                // block. It copies the token map so that "key" can be added
                                // without changing the ViewModel's map, then echoes the page's key
                                // back with the tokens.
                                viewModel.refreshAuthFromWeb(key) {
                                    val value = viewModel.getAuthTokenMap().toMutableMap()
                                    value["key"] = key
                                    viewModel.sendJavascript("$callback(${Gson().toJson(value)})")
                                    FileLogger.log("send login token refresh callback js : $callback")
                                }
                            }
                        }
                    }
                } else if (bridge == WebEventInterface.BridgeInterface.USER.value) { // 태그 정보 : USER
                    when (method) {
                        WebEventInterface.BridgeMethod.UPDATEINFO.value -> {
                            viewModel.fetchUserProfile()
                        }
                    }
                } else if (bridge == WebEventInterface.BridgeInterface.VOICE_RECOGNITION.value) { // 태그 정보 : VOICE_RECOGNITION
                    when (method) {
                        WebEventInterface.BridgeMethod.START.value -> {
                            // Start Recognition
                            if (json.has("params")) {
                                // getJSONObject throws when params is a JSON string. Voice and
                                // speech messages must therefore send params as a nested object.
                                val params = json.getJSONObject("params")

                                val recognitionCallback = params.optString(WebEventInterface.ParamKey.RECOGNITION_CALLBACK.value)
                                val resultCallback = params.optString(WebEventInterface.ParamKey.RESULT_CALLBACK.value)

                                viewModel.prepareRecognition(context, recognitionCallback, resultCallback)
                            }
                        }
                        WebEventInterface.BridgeMethod.STOP.value -> {
                            // Stop Recognition
                            viewModel.cancelRecognition()
                        }
                    }
                } else if (bridge == WebEventInterface.BridgeInterface.TEXTTOSPEECH.value) { // 태그 정보 : TEXT_TO_SPEECH
                    when (method) {
                        WebEventInterface.BridgeMethod.START.value -> {
                            // Start Text To Speech
                            if (json.has("params")) {
                                val params = json.getJSONObject("params")

                                val requestText = params.optString(WebEventInterface.ParamKey.REQUEST_TEXT.value)
                                val resultCallback = params.optString(WebEventInterface.ParamKey.RESULT_CALLBACK.value)

                                // Speech start hands the text and the result callback name to
                                // requestNativeScan. Stop only replies through sendResultCallback
                                // with the callback it is given.
                                viewModel.requestNativeScan(context, requestText, resultCallback)
                            }
                        }
                        WebEventInterface.BridgeMethod.STOP.value -> {
                            if (json.has("params")) {
                                val params = json.getJSONObject("params")
                                val resultCallback = params.optString(WebEventInterface.ParamKey.RESULT_CALLBACK.value)

                                viewModel.sendResultCallback(resultCallback)
                            }
                        }
                    }
                } else if (bridge == WebEventInterface.BridgeInterface.THEME.value) { // 태그 정보 : THEME
                    when (method) {
                        WebEventInterface.BridgeMethod.BGCOLORS.value -> {
                            if (json.has("params")) {
                                val params = json.getJSONObject("params")

                                // Missing colors default to white and a missing style to "dark",
                                // so an empty params object gives a light status bar and a
                                // navigation-bar flag of true.
                                val top = params.optString(WebEventInterface.ParamKey.TOP.value, "#ffffff")
                                val bottom = params.optString(WebEventInterface.ParamKey.BOTTOM.value, "#ffffff")
                                val style = params.optString(WebEventInterface.ParamKey.STYLE.value, "dark")

                                val sendFromJsToWeb = style == "dark"

                                EventBus.getDefault().post(
                                    HanaEvent(HanaEvent.GnbEvent.CHANGE_THEME).apply {
                                        putString("THEME_BOTTOM", bottom)
                                    }
                                )

                                // 하단 색상의 밝기(가중 평균)로 상태바 아이콘 색상 결정
                                val parsedColor = Color.parseColor(bottom)
                                if (parsedColor.red * 0.299 + parsedColor.green * 0.587 + parsedColor.blue * 0.114 > 128.0) {
                                    context.setLightStatusBar(true)
                                } else {
                                    context.setLightStatusBar(false)
                                }

                                val defaultColor = ComposeColor.colorValueOrDefault(top)
                                viewModel.statusBarColorState.value = defaultColor
                                viewModel.fromNotification = sendFromJsToWeb

                                // The navigation bar is updated only when the ViewModel is ready.
                                // The status-bar color and the fromNotification flag are set in
                                // every case.
                                if (viewModel.isReady()) {
                                    if (sendFromJsToWeb) context.setLightNavigationBar(true)
                                    else context.setLightNavigationBar(false)
                                }
                            }
                        }
                    }
                } else if (bridge == WebEventInterface.BridgeInterface.HAI.value) { // 태그 정보 : HAI
                    when (method) {
                        WebEventInterface.BridgeMethod.SHOW_TOOLTIP.value -> {
                            if (json.has("params")) {
                                val params = json.getJSONObject("params")
                                val message = params.optString(WebEventInterface.ParamKey.H_AI_MESSAGE.value)
                                // The tooltip text is itself a JSON string, parsed into
                                // TooltipMessage and posted with ScreenType.Web as the screen.
                                val tooltipMessage = message.fromJson(BelneFenData.TooltipMessage::class.java)

                                EventBus.getDefault().post(HanaEvent(HanaEvent.GnbEvent.SHOW_HAI_TOOLTIP).apply {
                                    putAny("ENUM", ScreenType.Web)
                                    putAny("DATA", tooltipMessage)
                                })
                            }
                        }
                        WebEventInterface.BridgeMethod.RESET_TOOLTIP.value -> {
                            EventBus.getDefault().post(HanaEvent(HanaEvent.GnbEvent.RESET_HAI_TOOLTIP))
                        }
                        WebEventInterface.BridgeMethod.SHOW_FAB.value -> {
                            EventBus.getDefault().post(HanaEvent(HanaEvent.GnbEvent.SHOW_FAB))
                        }
                        WebEventInterface.BridgeMethod.HIDE_FAB.value -> {
                            EventBus.getDefault().post(HanaEvent(HanaEvent.GnbEvent.HIDE_FAB))
                        }
                    }
                } else if (bridge == WebEventInterface.BridgeInterface.OPENCHAT.value) {
                    when (method) {
                        WebEventInterface.BridgeMethod.MAIN.value -> {
                            openMainChat()
                        }

                        WebEventInterface.BridgeMethod.CHATROOM.value -> {
                            if (json.has("params")) {
                                val params = json.getString("params")
                                val data = JSONObject(params)
                                // The label passed down is always "openchat/chatroom", the same
                                // one the DCR "openchat/chatroom" SHOW label sends, so both routes
                                // share one throttle and one action name.
                                openChatRoom(data, "openchat/chatroom")
                            }
                        }

                        WebEventInterface.BridgeMethod.CREATE.value -> {
                            if (json.has("params")) {
                                val params = json.getString("params")
                                val data = JSONObject(params)
                                createChatRoom(data)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Only Exception is caught, so Errors escape the coroutine. The recorded message
                // decodes the raw input again, whether or not the handler above skipped decoding.
                val tempMessage = "Receive data is : ${decodeUrl(data)} and || ${e.message}"
                val exception = Exception(tempMessage)
                AppCrashlytics.recordException(exception)
            }
        }
    }

    /**
     * Forwards the detail string to the ViewModel's pending string callback only for the ABOVE_WEB
     * action. A null action or no pending callback makes it a no-op.
     */
    private fun invokeAboveWeb(action: WebEventInterface.Action?, details: String) {
        if(action == WebEventInterface.Action.ABOVE_WEB) {
            viewModel.pendingStringCallback?.invoke(details)
        }
    }

    /**
     * Every '%' is escaped to "%25" before URLDecoder runs, so existing percent escapes come back
     * unchanged and only '+' becomes a space. For example, "a%20b+c" becomes "a%2520b+c" and
     * decodes to "a%20b c". On an encoding exception, the partly escaped string is returned.
     */
    private fun decodeUrl(encodedValue: String): String {
        var decodedValue = encodedValue.replace("%", "%25")
        try {
            decodedValue = URLDecoder.decode(decodedValue, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            val tempMessage = e.message
            FileLogger.error(tempMessage.toString())
        }
        return decodedValue
    }

    private fun openChatRoom(params: JSONObject, actionName: String = "openchat/chatroom") {
        // 2초 이내의 요청은 무시
        val currentTimeMillis = System.currentTimeMillis()
        // Rejected calls do not move the timestamp, so the two-second window is counted from the
        // last accepted call, not the last attempt.
        if (currentTimeMillis - lastCallTimeMillis < throttleIntervalMillis) return
        lastCallTimeMillis = currentTimeMillis

        val paramsString = params.optString(WebEventInterface.ParamKey.PARAMS.value)
        // PARAMS is read as "roomId,message,lpoint". "r1,hi,p" gives r1, hi and p. A comma inside
        // the message splits it, so "r1,hi, there" gives message "hi" and lpoint " there". Missing
        // parts are null.
        val decoded = paramsString.split(",")

        val roomId = decoded.getOrNull(0)
        val message = decoded.getOrNull(1)
        val lpoint = decoded.getOrNull(2)

        // A missing or empty first part falls back to the separate ROOM_ID key, which may itself
        // be empty.
        val finalRoomId = if (roomId.isNullOrEmpty()) {
            params.optString(WebEventInterface.ParamKey.ROOM_ID.value)
        } else {
            roomId
        }

        viewModel.openChatRoom(
            context = context,
            actionName = actionName,
            roomId = finalRoomId,
            message = message,
            lpoint = lpoint,
            isMemberOnly = true
        )
    }

    private fun createChatRoom(params: JSONObject) {
        // The room type comes from the "roomType" key through RoomType.fromValue. This path is not
        // throttled.
        val roomType = RoomType.fromValue(params.getOptionalString("roomType"))
        viewModel.openChatRoom(
            context = context,
            actionName = "openchat/create",
            roomType = roomType,
            isMemberOnly = true
        )
    }

    /**
     * The main chat list is opened with isMemberOnly false, while the chat-room and create paths
     * pass true.
     */
    private fun openMainChat() {
        viewModel.openChatRoom(
            context = context,
            isMemberOnly = false
        )
    }
}
