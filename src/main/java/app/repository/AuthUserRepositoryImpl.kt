/*
 * Serves as the app's AuthApi by forwarding each call to one of three injected sources: token and
 * login-state reads and writes go to the auth local source, profile fields go to the user local
 * source, and network calls go to the auth remote source. Every member except fetchProfile is a
 * single delegation, and its result is whatever the source member it calls returns, whatever the
 * interface name suggests. fetchProfile is the one method with its own logic. It reads stored
 * token timing and the auto-login flag to pick a login purpose, sends one login request, and falls
 * back to an anonymous request when the server fails.
 */
package app.repository

import app.auth2.AuthLocalDataSource
import app.auth2.AuthRemoteDataSource
import app.auth2.UserLocalDataSource
import app.auth3.AuthRefreshTokenDto
import app.auth3.AuthTokenDto
import app.auth3.RequestConnectLoginTypeDto
import app.auth3.RequestLogin
import app.auth3.RequestLogin.LoginPurpose
import app.auth3.ResponseAuth
import app.auth3.ResponseAuth.Level
import app.auth3.ResponseChangePasswordDto
import app.auth3.Result2
import app.auth3.SocialLoginType
import api.NetworkResult
import api.response.DataWrapper
import api.response.SimpleResponse
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * [AuthApi] 인터페이스의 구현체.
 *
 * 인증 원격/로컬 데이터 소스와 사용자 로컬 데이터 소스를 통해 사용자 계정 정보를 관리합니다.
 *
 * @property authRemoteDataSource 인증 관련 원격 요청을 수행하는 데이터 소스.
 * @property authLocalDataSource 토큰 등 인증 정보를 저장하는 로컬 데이터 소스.
 * @property userLocalDataSource 사용자 정보를 저장하는 로컬 데이터 소스.
 */
class AuthUserRepositoryImpl @Inject constructor(
    private val authRemoteDataSource: AuthRemoteDataSource,
    private val authLocalDataSource: AuthLocalDataSource,
    private val userLocalDataSource: UserLocalDataSource,
) : AuthApi {

    /**
     * Minutes left on the stored refresh token; fetchProfile treats a negative value as expired
     * and a value under 20 as due for refresh.
     */
    override fun getExpiryTime(): Long {
        return authLocalDataSource.getRefreshTokenMinutesLeft()
    }

    /**
     * Persists the full token set, including the autoLogin flag, through saveTokens;
     * saveCredentials takes the same values minus autoLogin but hands them to buildCookieString
     * instead.
     */
    override fun updateProfile(
        authToken: String,
        authRefreshToken: String,
        fndToken: String?,
        uid: String?,
        tokenInfo: String?,
        refreshTokenInfo: String?,
        autoLogin: Boolean
    ) {
        authLocalDataSource.saveTokens(
            authToken,
            authRefreshToken,
            fndToken,
            uid,
            tokenInfo,
            refreshTokenInfo,
            autoLogin
        )
    }

    /**
     * Stored refresh token info, or null; fetchProfile reads its isAutoLogin and treats a null
     * result as false.
     */
    override fun getSettings(): AuthRefreshTokenDto? {
        return authLocalDataSource.getRefreshTokenInfo()
    }

    /**
     * Returns the stored auth status as a LoginPurpose, or null when the local source has none.
     */
    override fun getSearchFilter(): LoginPurpose? {
        return authLocalDataSource.getAuthStatus()
    }

    override fun observeLoginState(): Flow<Boolean> = authLocalDataSource.getLoginState()

    override fun isLoggedIn(): Boolean = authLocalDataSource.isLoggedIn()
    override fun isGuest(): Boolean = userLocalDataSource.isVerified

    /**
     * Returns the refresh token string held by the auth local source.
     */
    override fun getCountryCode(): String = authLocalDataSource.getRefreshToken()

    override fun getAuthToken(): String = authLocalDataSource.getToken()

    override fun getDeviceId(): String? = authLocalDataSource.getFndToken()

    /**
     * The getters from here through getLanguage each return one user local source property, and
     * these lines fix the pairing: CynoDorRepositoryImpl's uid, uidDomain and uidx come from
     * email, phone and tmsId through getUserId, getLocale and getEmail.
     */
    override fun getUserId(): String = userLocalDataSource.email

    override fun getDeviceName(): String = userLocalDataSource.customerNo

    override fun getAccountType(): Level? = userLocalDataSource.memberLevel

    override fun isRegistered(): Boolean = userLocalDataSource.isAdult

    override fun getUserName(): String = userLocalDataSource.countryCode

    /**
     * Returns the auth local source's uid, which may be null.
     */
    override fun getPhone(): String? = authLocalDataSource.getUid()

    override fun getEmail(): String = userLocalDataSource.tmsId

    override fun getLocale(): String = userLocalDataSource.phone

    override fun getCurrency(): String = userLocalDataSource.userId

    override fun getLanguage(): String = userLocalDataSource.address

    /**
     * Minutes left on the access token rather than a timestamp; fetchProfile considers the
     * non-anonymous purposes only when this is above zero.
     */
    override fun getLastLoginTime(): Long = authLocalDataSource.getTokenMinutesLeft()

    override fun saveCredentials(
        authToken: String,
        authRefreshToken: String,
        fndToken: String?,
        uid: String?,
        tokenInfo: String?,
        refreshTokenInfo: String?
    ) {
        // The token set goes to buildCookieString; the resulting cookie string is read back
        // through getServerUrl.
        authLocalDataSource.buildCookieString(
            authToken,
            authRefreshToken,
            fndToken,
            uid,
            tokenInfo,
            refreshTokenInfo
        )
    }

    /**
     * Calls the remote requestLogout and returns its Result2 unchanged.
     */
    override suspend fun loadUserInfo(): Result2<ResponseAuth> =
        authRemoteDataSource.requestLogout()

    /**
     * Wraps the three arguments in a RequestConnectLoginTypeDto and posts it through
     * requestAuthApi.
     */
    override suspend fun submitRequest(
        loginType: SocialLoginType,
        autoLogin: Boolean,
        fndToken: String?
    ): NetworkResult<DataWrapper<SimpleResponse>> =
        authRemoteDataSource.requestAuthApi(RequestConnectLoginTypeDto(loginType, autoLogin, fndToken))

    override fun setAuthToken(nickname: String) {
        userLocalDataSource.setNickname(nickname)
    }

    override fun clearCache() {
        authLocalDataSource.refreshCookieString()
    }

    override fun getServerUrl(): String {
        return authLocalDataSource.getCookieString()
    }

    override fun logout() {
        // Clears the auth local source; fetchProfile makes the same call when an anonymous login
        // hits a server error.
        authLocalDataSource.clear()
    }

    override fun isDebugMode(): Boolean {
        return userLocalDataSource.isMembershipActive
    }

    /**
     * Asks the remote source whether auth has expired, tagging the check as coming from the UI.
     */
    override suspend fun isSessionValid(): Boolean =
        authRemoteDataSource.checkAuthExpired(RequestLogin.LoginFrom.CheckExpiredFromUi)

    /**
     * Waits for a login that is already running on the remote source.
     */
    override suspend fun refreshToken() {
        authRemoteDataSource.awaitLoginDeferred()
    }

    override suspend fun signIn(
        id: String,
        password: String,
        captcha: String,
        autoLogin: Boolean
    ): NetworkResult<DataWrapper<ResponseChangePasswordDto>> {
        // Forwards the id, password, captcha and autoLogin flag to requestLoginCredentials and
        // returns its result unchanged.
        return authRemoteDataSource.requestLoginCredentials(id, password, captcha, autoLogin)
    }

    override fun getSession(): AuthTokenDto? {
        return authLocalDataSource.getTokenInfo()
    }

    /**
     * Runs the entry login: it picks a LoginPurpose from local state and sends it once with
     * SplashEntry as the origin. On a ServerError it clears local auth if the attempt was
     * anonymous, or retries once as ANONYMOUS with SplashEntryRetry otherwise. Any other result,
     * including null, is returned as it is.
     */
    override suspend fun fetchProfile(): Result2<ResponseAuth>? {
        val lastLoginTime = getLastLoginTime()
        val autoLogin = getSettings()?.isAutoLogin ?: false

        // 로그인 상태에 따라 분기 처리
        val loginPurpose = if (isLoggedIn() && autoLogin && lastLoginTime > 0) {
            val time = getExpiryTime()
            // Example: 15 minutes left gives REFRESH, -3 gives AUTOLOGIN, and 20 or more gives
            // STATUS; exactly 0 falls under 20 and gives REFRESH.
            when {
                time < 0 -> LoginPurpose.AUTOLOGIN
                time < 20 -> LoginPurpose.REFRESH
                else -> LoginPurpose.STATUS
            }
        } else {
            // Reached when not logged in, when auto-login is off or its info is missing, or when
            // the access token has 0 or fewer minutes left.
            LoginPurpose.ANONYMOUS
        }

        // 1차 시도
        val result = authRemoteDataSource.requestLogin(
            RequestLogin(
                issueType = loginPurpose.name,
                from = RequestLogin.LoginFrom.SplashEntry
            ),
            true
        )

        // 서버 장애 시 fallback 처리
        return when (result) {
            is Result2.ServerError -> {
                // A failed non-anonymous attempt is retried once as ANONYMOUS without clearing
                // local tokens, and that second result is returned whatever it is.
                when (loginPurpose) {
                    LoginPurpose.ANONYMOUS -> {
                        // Local auth is cleared only when the anonymous attempt itself fails with
                        // a server error.
                        authLocalDataSource.clear()
                        result // 유지
                    }

                    else -> {
                        // ANONYMOUS fallback 재시도
                        authRemoteDataSource.requestLogin(
                            RequestLogin(
                                issueType = LoginPurpose.ANONYMOUS.name,
                                from = RequestLogin.LoginFrom.SplashEntryRetry
                            ),
                            true
                        )
                    }
                }
            }

            else -> result // 정상 응답 또는 다른 오류는 그대로 반환
        }
    }

    override suspend fun search(
        force: RequestLogin,
        skip: Boolean
    ): Result2<ResponseAuth>? {
        // Passes the caller's RequestLogin and flag straight to requestLogin, with none of
        // fetchProfile's purpose selection or fallback.
        return authRemoteDataSource.requestLogin(force, skip)
    }
}
