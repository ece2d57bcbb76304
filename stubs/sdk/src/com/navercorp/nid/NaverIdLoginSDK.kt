// Stand-in for the Naver ID login SDK's NaverIdLoginSDK (com.navercorp.nid:oauth), which the registry here doesn't
// serve. There is no Naver server and no client id or secret is kept: it answers as Naver does for a user who has
// not signed in, so authenticate ends in onFailure with CLIENT_USER_CANCEL (the user closed the login page), unless
// signedInAccessToken was set, in which case the login succeeds and getAccessToken returns that token.
package com.navercorp.nid

import android.content.Context
import com.navercorp.nid.oauth.NidOAuthErrorCode
import com.navercorp.nid.oauth.OAuthLoginCallback

object NaverIdLoginSDK {

    /** The access token of the account the user signs in with; null while no one signs in. */
    var signedInAccessToken: String? = null

    private var accessToken: String? = null
    private var lastErrorCode: NidOAuthErrorCode = NidOAuthErrorCode.NONE
    private var lastErrorDescription: String? = null

    @Suppress("UNUSED_PARAMETER")
    fun initialize(context: Context, clientId: String, clientSecret: String, clientName: String) {
        accessToken = null
        lastErrorCode = NidOAuthErrorCode.NONE
        lastErrorDescription = null
    }

    @Suppress("UNUSED_PARAMETER")
    fun authenticate(context: Context, callback: OAuthLoginCallback) {
        val token = signedInAccessToken
        if (token != null) {
            accessToken = token
            lastErrorCode = NidOAuthErrorCode.NONE
            lastErrorDescription = null
            callback.onSuccess()
        } else {
            accessToken = null
            lastErrorCode = NidOAuthErrorCode.CLIENT_USER_CANCEL
            lastErrorDescription = NidOAuthErrorCode.CLIENT_USER_CANCEL.description
            callback.onFailure(-1, NidOAuthErrorCode.CLIENT_USER_CANCEL.description)
        }
    }

    fun getAccessToken(): String? = accessToken

    /** No refresh token is issued here. */
    fun getRefreshToken(): String? = null

    /** Seconds since the epoch when the access token expires; no expiry is issued here, so 0. */
    fun getExpiresAt(): Long = 0L

    fun getTokenType(): String? = accessToken?.let { "bearer" }

    fun getLastErrorCode(): NidOAuthErrorCode = lastErrorCode

    fun getLastErrorDescription(): String? = lastErrorDescription
}
