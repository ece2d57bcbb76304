/*
 * Defines the closed set of actions that web-facing code can hand on. Each subtype carries only
 * the values its action needs. Actions without input are singletons, while actions with input are
 * data classes that compare by their fields. Because the hierarchy is sealed, a `when` over
 * WebAction used as an expression must cover every subtype, so adding one affects each such
 * `when`. Every subtype overrides toString with its own name and fields, which fixes the text seen
 * when an action is printed.
 */
package app.util

import app.auth3.RequestLogin
import app.constant.OpenChatConstants

sealed class WebAction {

    /**
     * Carries the target address as a plain string, and its form is not checked here.
     */
    data class MoveToWeb(val url: String) : WebAction() {
        override fun toString(): String = "MoveToWeb(url=$url)"
    }

    /**
     * Has the same payload shape as MoveToWeb, so the two are told apart only by type. The
     * generated equals checks the class, so MoveToWeb("x") never equals
     * MoveToExternalBrowser("x").
     */
    data class MoveToExternalBrowser(val url: String) : WebAction() {
        override fun toString(): String = "MoveToExternalBrowser(url=$url)"
    }

    /**
     * A data object has one shared instance, so equality and hashing agree across every reference
     * to it.
     */
    data object MoveToPedometer : WebAction() {
        override fun toString(): String = "MoveToPedometer"
    }

    data object MoveToRaldaTro : WebAction() {
        override fun toString(): String = "MoveToRaldaTro"
    }

    data object MoveToPip : WebAction() {
        override fun toString(): String = "MoveToPip"
    }

    data object CloseLoginView : WebAction() {
        override fun toString(): String = "CloseLoginView"
    }

    data object FinishLoginProcess : WebAction() {
        override fun toString(): String = "FinishLoginProcess"
    }

    /**
     * Takes the room kind as a typed constant rather than a free string.
     */
    data class MoveToCreateOpenChatRoom(val roomType: OpenChatConstants.RoomType) : WebAction() {
        override fun toString(): String = "MoveToCreateOpenChatRoom(roomType=$roomType)"
    }

    /**
     * Equality compares all three fields, so two requests differ if any one of email, password or
     * captcha differs.
     */
    data class RequestLoginWithIdPassword(val email: String, val password: String, val captcha: RequestLogin.Captcha) : WebAction() {
        override fun toString(): String = "RequestLoginWithIdPassword(email=$email, password=$password, captcha=$captcha)"
    }

    data object StartNaverAuthenticate : WebAction() {
        override fun toString(): String = "StartNaverAuthenticate"
    }

    data object StartKakaoAuthenticate : WebAction() {
        override fun toString(): String = "StartKakaoAuthenticate"
    }

    data object BioLoginRegisterComplete : WebAction() {
        override fun toString(): String = "BioLoginRegisterComplete"
    }

    data object HideInnerWebView : WebAction() {
        override fun toString(): String = "HideInnerWebView"
    }

    data object StartFirstBioAuthenticateFromWeb : WebAction() {
        override fun toString(): String = "StartFirstBioAuthenticateFromWeb"
    }

    data class RequestChangePassword(val oldPassword: String, val newPassword: String, val confirmPassword: String, val isChange: Boolean) : WebAction() {
        override fun toString(): String = "RequestChangePassword(oldPassword=$oldPassword, newPassword=$newPassword, confirmPassword=$confirmPassword, isChange=$isChange)"
    }

    /**
     * Only page is required and the other three fields default to null, so MoveToOpenChat("x")
     * equals the same call with all three nulls written out. isSingleChatroom is a nullable
     * string, not a Boolean, so its text passes through unparsed.
     */
    data class MoveToOpenChat(val page: String, val roomId: String? = null, val conversationId: String? = null, val isSingleChatroom: String? = null) : WebAction() {
        override fun toString(): String = "MoveToOpenChat(page=$page, roomId=$roomId, conversationId=$conversationId, isSingleChatroom=$isSingleChatroom)"
    }

    data object MoveToNonMemberProcess : WebAction() {
        override fun toString(): String = "MoveToNonMemberProcess"
    }

    /**
     * Bundles three token strings into one action, so they are delivered together.
     */
    data class RefreshLoginStatus(val xAuthToken: String, val xAuthRefreshToken: String, val xFndAuth: String) : WebAction() {
        override fun toString(): String = "RefreshLoginStatus(xAuthToken=$xAuthToken, xAuthRefreshToken=$xAuthRefreshToken, xFndAuth=$xFndAuth)"
    }

    /**
     * jsonData is held as raw text and is not parsed or validated here.
     */
    data class SendJsonDataJavaScript(val callBackName: String, val jsonData: String) : WebAction() {
        override fun toString(): String = "SendJsonDataJavaScript(callBackName=$callBackName, jsonData=$jsonData)"
    }

    data class SendInviteCodeJavaScript(val callBackName: String) : WebAction() {
        override fun toString(): String = "SendInviteCodeJavaScript(callBackName=$callBackName)"
    }

    /**
     * properties may be null, or a map whose values are null. Equality of two actions then rests
     * on the map's own equals.
     */
    data class SendClickCrmButton(val eventName: String, val properties: Map<String, Any?>? = null) : WebAction() {
        override fun toString(): String = "SendClickCrmButton(eventName=$eventName, properties=$properties)"
    }

    /**
     * Both fields are plain strings, and callbackJs is stored as text without any check here.
     */
    data class AuthRefreshFromWeb(val key: String, val callbackJs: String) : WebAction() {
        override fun toString(): String = "AuthRefreshFromWeb(key=$key, callbackJs=$callbackJs)"
    }
}
