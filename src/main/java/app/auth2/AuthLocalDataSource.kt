/*
 * Holds the session's access, refresh and auxiliary auth tokens, persisting the main ones in
 * AppPreferences and keeping the decoded payloads of the access and refresh tokens next to the raw
 * strings. Construction loads the stored tokens and decodes them, saveTokens replaces them, and
 * clear wipes them. Each of these recomputes the login-state flow that observers collect. Expiry
 * checks compare each token's exp claim with the server-offset clock to decide whether a login
 * call is needed. When service JWTs arrive, saveTokens also builds a cookie header string and can
 * push the same values into the WebView CookieManager.
 */
package app.auth2

import android.util.Base64
import android.webkit.CookieManager
import app.auth3.AuthRefreshTokenDto
import app.auth3.AuthTokenDto
import app.auth3.RequestLogin
import app.serverconfig.ServerEnvironment
import app.util.AppPreferences
import app.util.FileLogger
import com.google.gson.Gson
import com.cylevo.dotcom.AppGlobals
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import servertime.ServerClock
import errors.ExceptionUtils
import java.util.concurrent.TimeUnit

class AuthLocalDataSource (
    private val preference: AppPreferences,
) {

    companion object {
        const val authTokenKey = "authToken"
        const val authRefreshTokenKey = "authRefreshToken"
        const val fndTokenKey = "authFndToken"
        const val svcJwtKey = "cylevoSvcJWT"
        const val reSvcJwtKey = "cylevoReSvcJWT"
        const val uidKey = "hnt_uid"


        // cookie name suffix for the current server mode
        val suffix:String get() {
            // Index 0 gives "-DEV", 1 to 4 give "-QA" and 6 gives "-STG"; any other index, 5
            // included, gives no suffix. Being a getter, it is evaluated again on each read.
            return when(ServerEnvironment.getServerIndex()){
                0->"-DEV"
                1, 2, 3, 4->"-QA"
                6->"-STG"
                else->""
            }

        }

        /**
         * An access token with fewer than this many minutes left, but not negative, leads
         * getAuthStatus to REFRESH.
         */
        const val refreshThresholdMinutes = 20

    }

    /**
     * Set only by saveTokens when both service JWTs are present and never persisted, so it is null
     * after a restart.
     */
    private var uid: String? = null

    private var token = preference.getString(authTokenKey, "")

    private var refreshToken = preference.getString(authRefreshTokenKey, "")

    private var fndToken: String? = preference.getString(fndTokenKey, "")

    /**
     * Filled only by buildCookieString; it is empty until then and after clear.
     */
    private var cookieString = ""

    private  val loginState = MutableStateFlow(false)

    private var tokenInfo: AuthTokenDto? = null

    private var refreshTokenInfo: AuthRefreshTokenDto? = null

    /**
     * Runs after the property initializers above, so the stored token strings are already loaded
     * when they are decoded here.
     */
    init {
        tokenInfo = parseTokenInfo(token)
        refreshTokenInfo = parseRefreshToken(refreshToken)
        loginState.value = isLoggedIn()
    }

    fun clear(){
        preference.remove(authTokenKey)
        preference.remove(authRefreshTokenKey)
        preference.remove(fndTokenKey)

        token = ""
        refreshToken = ""
        fndToken = ""
        tokenInfo = null
        refreshTokenInfo = null
        cookieString = ""
        uid = null
        loginState.value = false
    }

    /**
     * Measures the refresh token: exp is in seconds, scaled to milliseconds and compared with the
     * server-offset clock. The conversion truncates toward zero, so 30 seconds past expiry yields
     * 0, not -1. With no decoded refresh token the result is 0.
     */
    fun getTokenMinutesLeft(): Long{
        return refreshTokenInfo?.let {
            val serverCurrentTime = ServerClock.currentTimeMillisWithOffset()

            val exp: Long = (it.exp * 1000L)

            TimeUnit.MILLISECONDS.toMinutes(exp - serverCurrentTime)

        } ?: 0L
    }

    /**
     * Measures the access token, with the same scaling and truncation as getTokenMinutesLeft; the
     * result is 0 when no access token was decoded.
     */
    fun getRefreshTokenMinutesLeft(): Long{
        return tokenInfo?.let {
            val serverCurrentTime = ServerClock.currentTimeMillisWithOffset()

            val exp: Long = (it.exp * 1000L)

            TimeUnit.MILLISECONDS.toMinutes(exp - serverCurrentTime)

        } ?: 0L
    }

    fun getRefreshToken(): String{
        return refreshToken
    }


    fun getRefreshTokenInfo(): AuthRefreshTokenDto? {
        return refreshTokenInfo
    }


    fun getToken(): String{
        return token
    }


    fun getTokenInfo(): AuthTokenDto?{
        return tokenInfo
    }

    fun getFndToken(): String?{
        return fndToken
    }

    fun getCookieString(): String{
        return cookieString
    }

    fun getUid(): String?{
        return uid
    }


    /**
     * Example: with the access token at 10 minutes and the refresh token at 100, the result is
     * REFRESH. With the access token at -3 and an auto-login refresh token at 100, it is
     * AUTOLOGIN, but with 0 refresh minutes it is ANONYMOUS. With the access token at 20 or more,
     * it is null. An absent access token reads as 0 minutes and so lands in the REFRESH/ANONYMOUS
     * branch.
     */
    fun getAuthStatus(): RequestLogin.LoginPurpose? {

        val refreshTokenTime = getTokenMinutesLeft()
        val tokenTime = getRefreshTokenMinutesLeft()

        return if (tokenTime < 0) {
            //if token has expired
            if (isRefreshable() && refreshTokenTime > 0) {

                RequestLogin.LoginPurpose.AUTOLOGIN

            }else RequestLogin.LoginPurpose.ANONYMOUS

        }else if(tokenTime < refreshThresholdMinutes){
            if (refreshTokenTime>0){
                RequestLogin.LoginPurpose.REFRESH
            }else RequestLogin.LoginPurpose.ANONYMOUS

        }else null

    }

    /**
     * Rebuilds cookieString from the current tokens only, so service JWTs and uid are left out of
     * the result.
     */
    fun refreshCookieString() = buildCookieString(
        token,
        refreshToken,
        fndToken,
        null,
        null,
        null
    )


    /**
     * Reads the isAutoLogin claim from the refresh token payload; false when none was decoded.
     */
    fun isRefreshable(): Boolean {
        return refreshTokenInfo?.isAutoLogin ?: false
    }


    /**
     * False without a stored access token as well as for an anonymous one.
     */
    fun isLoggedIn(): Boolean {
        return tokenInfo?.let { it.userNo != "ANONYMOUS" } ?: false
    }


    fun getLoginState(): Flow<Boolean> {
        return loginState
    }


    /**
     * Decodes only the middle dot-separated segment as URL-safe Base64 JSON. An empty string
     * yields null. Any failure, such as a token with no dot or malformed JSON, is logged and also
     * yields null.
     */
    fun parseRefreshToken(token: String): AuthRefreshTokenDto? = try {

        if (token.isNotEmpty()){
            val parts = token.split(".")

            val json = Base64.decode(parts[1].toByteArray(),Base64.URL_SAFE)

            Gson().fromJson(String(json), AuthRefreshTokenDto::class.java)
                .also { FileLogger.logVerbose("authRefreshToken ${it.isAutoLogin}") }

        } else null

    }catch (e: Exception){
        FileLogger.logVerbose(ExceptionUtils.stackTraceString(e))
        null
    }





    /**
     * Uses the same decoding as parseRefreshToken, mapped to AuthTokenDto; the logged userNo is
     * the field isLoggedIn compares.
     */
    fun parseTokenInfo(token: String): AuthTokenDto? = try{

        if (token.isNotEmpty()){
            val parts = token.split(".")

            val json = Base64.decode(parts[1].toByteArray(),Base64.URL_SAFE)
            Gson().fromJson(String(json), AuthTokenDto::class.java)
                .also { FileLogger.logVerbose("authToken ${it.userNo}") }
        } else null

    }catch (e: Exception){
        FileLogger.logVerbose(ExceptionUtils.stackTraceString(e))
        null
    }

    private fun syncCookies(
        authToken: String,
        authRefreshToken: String,
        fndToken: String?,
        svcJwt: String?,
        reSvcJwt: String?,
        uid: String?
    ) {

        // Read before the wipe below, because removeAllCookies drops every cookie, including ones
        // this class does not manage; those are then set again from this snapshot.
        val currentCookie = CookieManager.getInstance().getCookie(".travelapp.example")

        //clear all cookies
        syncWebViewCookies()

        // Managed names carry the current suffix. A value still left in the map after the loop
        // belongs to a cookie that was absent from the snapshot.
        val cookies = mutableMapOf<String, String?>().apply {
            put("X-AUTH-TOKEN${suffix}", authToken)
            put("X-AUTH-REFRESH-TOKEN${suffix}", authRefreshToken)
            put("X-FND-AUTH${suffix}", fndToken ?: "")
            put(svcJwtKey, svcJwt)
            put(reSvcJwtKey, reSvcJwt)
            put(uidKey, uid)
        }

        if (!currentCookie.isNullOrEmpty()) {

            val parts = currentCookie.split(";")

            parts.forEach { part ->

                val key = part.split("=")[0].trim()

                // Example: the snapshot "lang=en; X-AUTH-TOKEN-QA=old" restores lang=en unchanged
                // and writes the new token under X-AUTH-TOKEN-QA. A managed cookie whose new value
                // is empty is dropped.
                if (cookies.containsKey(key)) {
                    // cookie exists
                    if(cookies[key].orEmpty().isNotEmpty()) {
                        syncCookie(key,cookies[key].orEmpty())
                    }

                    // Removing the key keeps the later loop from setting the same cookie a second
                    // time.
                    cookies.remove(key)

                } else {
                    // other cookie, restored as it was
                    syncCookie(part)
                }

            }
        }

        // cookies that were not present before
        cookies.forEach { (key, value) ->

            if(!cookies[key].isNullOrEmpty()) {
                syncCookie(key, value ?: "")
            }
        }

        // Flush writes the in-memory cookie store to persistent storage.
        CookieManager.getInstance().flush()
    }


    /**
     * Stores its result in cookieString rather than returning it. Service JWTs, uid and the fnd
     * token are added only when non-empty. Both auth tokens are always added, even when empty,
     * followed by the session id. Each pair ends with ";", e.g.
     * "X-AUTH-TOKEN-QA=a;X-AUTH-REFRESH-TOKEN-QA=r;bSessionId=u;".
     */
    fun buildCookieString(
        authToken: String,
        authRefreshToken: String,
        fndToken: String?,
        svcJwt: String?,
        reSvcJwt: String?,
        uid: String?
    ){
        var cookie = ""

        if (!svcJwt.isNullOrEmpty()) {
            cookie += "$svcJwtKey=$svcJwt;"
        }

        if (!reSvcJwt.isNullOrEmpty()) {
            cookie += "$reSvcJwtKey=$reSvcJwt;"

        }

        if (!uid.isNullOrEmpty()) {
            cookie += "$uidKey=$uid;"

        }

        if (!fndToken.isNullOrEmpty()) {
            cookie += "X-FND-AUTH$suffix=$fndToken;"
        }

        cookie += "X-AUTH-TOKEN$suffix=$authToken;"
        cookie += "X-AUTH-REFRESH-TOKEN$suffix=$authRefreshToken;"

        cookie += "bSessionId=${AppGlobals.uuid};"

        this.cookieString = cookie

    }


    private fun syncWebViewCookies(){
        // Passing null skips the completion callback.
        CookieManager.getInstance().removeAllCookies(null)
    }

    private fun syncCookie(key: String, value: String) {
        CookieManager.getInstance().setCookie(
            ".travelapp.example",
            "$key=$value;"
        )
    }

    private fun syncCookie(keyValue: String) {
        CookieManager.getInstance().setCookie(
            ".travelapp.example",
            "$keyValue;"
        )
    }


    /**
     * Tokens, decoded payloads and login state are updated on every call. cookieString and uid
     * change only when both service JWTs are non-empty, and WebView cookies change only when, in
     * addition, sync is true.
     */
    fun saveTokens(
        authToken: String,
        authRefreshToken: String,
        fndToken: String?,
        svcJwt: String?,
        reSvcJwt: String?,
        uid: String?,
        sync: Boolean
    ){

        preference.putString(authTokenKey,authToken)
        preference.putString(authRefreshTokenKey,authRefreshToken)

        fndToken?.run {
            preference.putString(fndTokenKey,fndToken)
        }

        this.token = authToken
        this.refreshToken = authRefreshToken
        this.fndToken = fndToken

        // Must come after the field assignments, since it decodes the new token field, and
        // isLoggedIn below reads the new tokenInfo.
        this.tokenInfo = parseTokenInfo(token)

        this.refreshTokenInfo = parseRefreshToken(refreshToken)

        loginState.value = isLoggedIn()

        if ((!svcJwt.isNullOrEmpty())&&(!reSvcJwt.isNullOrEmpty())) {
            buildCookieString(
                authToken,
                authRefreshToken,
                fndToken,
                svcJwt,
                reSvcJwt,
                uid
            )

            this.uid = uid

            if (sync){
                syncCookies(
                    authToken,
                    authRefreshToken,
                    fndToken,
                    svcJwt,
                    reSvcJwt,
                    uid ?: ""
                )

            }



        }
    }




}
