/*
 * Defines the contract and shared vocabulary for messages between page script and the app's
 * WebView bridges. The interface gives no-op defaults for start and onMessage, so implementers
 * override only what they use, and its KEYS companion names the scheme, params and tag fields that
 * MarketingInterface reads. The nested enums pair Kotlin constants with the exact strings page
 * script uses for bridge names, methods, parameter keys and actions.
 */
package webview.bridge2

import com.google.gson.annotations.SerializedName
import java.net.URISyntaxException
import org.json.JSONException
import org.json.JSONObject

interface WebEventInterface {

    @Throws(URISyntaxException::class)
    fun start() {}

    @Throws(JSONException::class)
    fun onMessage(data: JSONObject) {}

    /**
     * Because the companion is named, the keys are reachable both as WebEventInterface.SCHEME and
     * as WebEventInterface.KEYS.SCHEME.
     */
    companion object KEYS {
        const val SCHEME = "scheme"
        const val PARAMS = "params"
        const val TAG = "tag"
    }

    enum class Action(val value: String) {
        ABOVE_WEB("aboveWeb");
        companion object {
            /**
             * Linear search over all constants with an exact comparison; null or any unmatched
             * string, including a case variant such as "AboveWeb", returns null.
             */
            fun fromValue(value: String?): Action? = values().find { it.value == value }
        }
    }

    /**
     * These values are the names used by page script and must match its spelling exactly, as in
     * "DraraVex" and "hAi".
     */
    enum class BridgeInterface(val value: String) {
        APP_COOKIE("appCookie"), // 쿠키
        COMMON("common"),
        @SerializedName("bioLogin") // 바이오
        BIOMETRIC("bioLogin"),
        TMS("tms"),
        CRTEVENT("crtevent"),
        SUBWEBVIEW("subwebview"), // 서브 웹뷰
        DRARAVEX("DraraVex"), // 하나라이브
        @SerializedName("dcr")
        DCR("dcr"),
        GUIDECOMMUNICATION("guideCommunication"),
        @SerializedName("login")
        LOGIN("login"),
        @SerializedName("auth")
        AUTH("auth"),
        USER("user"),
        VOICE_RECOGNITION("voiceRecognition"),
        TEXTTOSPEECH("textToSpeech"),
        THEME("theme"),
        HAI("hAi"),
        OPENCHAT("openchat"),
    }

    /**
     * STATUSBAR and STATUS_BAR differ only in the case of their values, so any lookup by value
     * must stay case-sensitive to keep them apart.
     */
    enum class BridgeMethod(val value: String) {
        MAIN("main"),
        CREATE("create"),
        CHATROOM("chatroom"),
        PERMISSION("permission"),
        /**
         * Shares the string "login" with BridgeInterface.LOGIN, but the enums are separate types,
         * so the same text resolves according to which enum is searched.
         */
        LOGIN("login"),
        SMS("sendSMS"),
        CROSSAPP("crossApp"),
        TOAST("toast"),
        CAPTURE("capture"),
        MOVE("movePage"),
        LOADURL("loadUrl"),
        @SerializedName("close")
        CLOSE("close"),
        @SerializedName("request")
        REQUEST("request"),
        HTMLTOPDF("htmlToPdf"),
        NAVIGATIONBAR("NavigationBar"),
        NAVERCLOSEBUTTON("NaverCloseButton"),
        NAVERCLOSEACTION("NaverCloseAction"),
        NAVERPAYCLOSEACTION("NaverPayCloseAction"),
        STATUSBAR("StatusBar"),
        @SerializedName("home")
        HOME("home"),
        HIDE("hide"),
        SHOW("show"),
        MOVEURL("moveURL"),
        @SerializedName("back")
        BACK("back"),
        STATUS_BAR("statusBar"),
        @SerializedName("hasInviteCode") HAS_INVITE_CODE("hasInviteCode"),
        @SerializedName("return") RETURN("return"),
        HAS_SEEN_COACH_MARK("hasSeenCoachMark"),
        DOWNLOAD("download"),
        UPLOAD("upload"),
        REVIEWCOMPLETION("reviewCompletion"),
        RECOMMEND_PRODUCT_API_PARAMS("recommendProductAPIParams"),
        TOGGLE_ALARM_ON_OFF("toggleAlarmOnOff"),
        BIO("bio"),
        @SerializedName("naver") NAVER("naver"),
        @SerializedName("kakao") KAKAO("kakao"),
        @SerializedName("token") TOKEN("token"),
        SET_TOKEN("setToken"),
        LOGOUT("logout"),
        @SerializedName("refresh") REFRESH("refresh"),
        UPDATEINFO("updateInfo"),
        START("start"),
        STOP("stop"),
        BGCOLORS("bgColors"),
        SHOW_TOOLTIP("showTooltip"),
        RESET_TOOLTIP("resetTooltip"),
        SHOW_FAB("showFab"),
        HIDE_FAB("hideFab"),
        @SerializedName("checkFirstLogin") CHECK_FIRST_LOGIN("checkFirstLogin"),
        @SerializedName("registComplete") REGIST_COMPLETE("registComplete"),
        @SerializedName("refreshSubscribe") REFRESH_SUBSCRIBE("refreshSubscribe"),
        SET("set"),
        GET("get"),
    }

    /**
     * PARAMS here holds the same "params" string as KEYS.PARAMS.
     */
    enum class ParamKey(val value: String) {

        // cookies and tokens
        X_AUTH_TOKEN("xAuthToken"),
        X_AUTH_REFRESH_TOKEN("xAuthRefreshToken"),
        X_AUTH_FND_TOKEN("xFndAuth"),

        LABEL("label"),
        ARGS("args"),
        COLOR("color"),
        ICON("icon"),
        @SerializedName("callbackJs")
        CALLBACK_JS("callbackJs"),
        KEY("key"),
        FROM("from"),
        TO("to"),
        PARAMS("params"),
        FORCE("force"),

        @SerializedName("page")
        PAGE("page"),

        // voice recognition
        RECOGNITION_CALLBACK("recognitionCallback"),
        RESULT_CALLBACK("resultCallback"),
        REQUEST_TEXT("requestText"),

        // download
        URL("url"),
        REDIRECT_URI("redirectUri"),
        CLOSEABLE("closeable"),
        STATE("state"),
        FILENAME("fileName"),

        // chat
        ROOM_ID("roomId"),

        @SerializedName("action")
        ACTION("action"),
        TYPE("type"),
        SERVICE_NAME("serviceName"),
        TOP("top"),
        BOTTOM("bottom"),
        STYLE("style"),
        H_AI_MESSAGE("hAiMessage"),
        MESSAGE("message"),
        TARGET("target"),
        ID("id"),
        VALUE("value"),
        CALLBACK("callback"),
    }

}
