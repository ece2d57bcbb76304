/*
 * Talks to the travel API for login, logout, login-type switching and password change, and turns
 * login and logout responses into stored tokens and user state. requestLogin is the entry point
 * for login. It lets only one login request run at a time and shares that result with concurrent
 * callers through a CompletableDeferred. It hands the raw response to handleLoginResponse, which
 * saves the user and tokens in the local data sources and then updates the push, tracking, in-app
 * messaging and attribution user ids. Failures come back as Result2 server or network errors
 * rather than exceptions, except for cancellation of the calling coroutine.
 */
package app.auth2

import api.NetworkResult
import api.TravelApiService
import api.response.DataWrapper
import api.response.SimpleResponse
import app.auth3.RequestChangePasswordDto
import app.auth3.RequestConnectLoginTypeDto
import app.auth3.RequestLogin
import app.auth3.Result2
import app.auth3.ResponseAuth
import app.auth3.ResponseChangePasswordDto
import app.auth3.ResponseLoginError
import app.auth3.toUserEntity
import app.inappmessage.BrazeEventLogger
import app.logging2.AppAnalytics
import app.logging2.AppCrashlytics
import app.util.FileLogger
import common.extension.fromJson
import com.appsflyer.AppsFlyerLib
import com.braze.support.ifNonEmpty
import dagger.Lazy
import event2.HanaEvent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.EventBus
import retrofit2.Response
import tms.TmsManager
import tracking.TrackingManager

class AuthRemoteDataSource(
    private val apiService: Lazy<TravelApiService>,
    private val authLocalDataSource: AuthLocalDataSource,
    private val userLocalDataSource: UserLocalDataSource,
    private val tmsManager: TmsManager
) {

    /**
     * Guards the check-and-set and the clearing of loginDeferred, so two callers cannot both start a login.
     */
    private val loginMutex = Mutex()

    @Volatile
    private var loginDeferred: CompletableDeferred<Result2<ResponseAuth>>? = null

    suspend fun checkAuthExpired(
        from: RequestLogin.LoginFrom
    ): Boolean {
        // With no stored auth status nothing is requested, and the result is just the current
        // logged-in flag.
        return authLocalDataSource.getAuthStatus()?.let { status ->
            FileLogger.logVerbose(status.toString())
            val result = requestLogin(
                RequestLogin(
                    issueType = status.name,
                    from = from
                ),
                true
            )

            // Any non-success result of the first attempt, whether a server or a network error,
            // triggers exactly one anonymous login attempt.
            when (result) {
                is Result2.Success -> {}
                else -> {
                    FileLogger.logVerbose("failed. try ANONYMOUS")

                    val anonymousResult = requestLogin(
                        RequestLogin(
                            issueType = "ANONYMOUS",
                            from = RequestLogin.LoginFrom.CheckExpiredRetry
                        ),
                        true
                    )
                    // A server error on the anonymous retry posts a token error event and clears
                    // stored auth, while a network error only posts an event, so stored tokens
                    // survive a lost connection; a successful retry needs nothing more.
                    when (anonymousResult) {
                        is Result2.ServerError -> {
                            EventBus.getDefault().post(HanaEvent(HanaEvent.ErrorType.TOKEN_ERROR))
                            authLocalDataSource.clear()
                        }
                        is Result2.NetworkError -> {
                            EventBus.getDefault().post(HanaEvent(HanaEvent.ErrorType.NETWORK_ERROR))
                        }
                        else -> {}
                    }
                }
            }

            // The return value comes from local state after the attempts, so the caller learns
            // whether a user is logged in, not whether a request succeeded.
            authLocalDataSource.isLoggedIn()

        } ?: authLocalDataSource.isLoggedIn()
    }

    suspend fun requestAuthApi(
        request: RequestConnectLoginTypeDto
    ): NetworkResult<DataWrapper<SimpleResponse>> {
        return apiService.get().toggleLoginType(
            request
        )
    }

    fun isLoggedIn(): Boolean {
        return authLocalDataSource.isLoggedIn()
    }

    /**
     * Response<ResponseAuth> 분석해서 ResponseAuth 를 생성하고
     * 로그인 정보를 저장한다.
     *
     * 응답객체가 불완전한 경우도 ResponseError 로 만들어 버리기 때문에 인증정보가
     * 누락된 채로 로그인 개체나 ResponseError 만 주는 경우는 없다.
     */
    private fun handleLoginResponse(
        response: Response<DataWrapper<ResponseAuth>>,
        setCookie: Boolean,
        from: RequestLogin.LoginFrom,
    ): Result2<ResponseAuth> {
        // The environment suffix is appended to three header names, so each environment reads its
        // own token headers.
        val envSuffix = AuthLocalDataSource.suffix
        val loginInfo = response.body()?.payload
        // Missing headers become empty strings, which the success check below treats as absent.
        val xAuthToken =
            response.headers()["X-AUTH-TOKEN${envSuffix}"] ?: ""
        val xRefreshToken =
            response.headers()["X-AUTH-REFRESH-TOKEN${envSuffix}"] ?: ""
        val xFndToken =
            response.headers()["X-FND-AUTH${envSuffix}"] ?: ""
        val svcJWT =
            response.headers()["cylevoSvcJWT"] ?: ""
        val reSvcJWT =
            response.headers()["cylevoReSvcJWT"] ?: ""
        val hntUid =
            response.headers()["hnt_uid"] ?: ""

        // The state before saving lets the code detect a change from logged out to logged in.
        val preLoggedIn = authLocalDataSource.isLoggedIn()

        FileLogger.logVerbose("auth/login body ${response.body()}")
        // Only whether each token is present is logged, never the token values
        FileLogger.logVerbose("auth/login success ${xAuthToken.isNotEmpty()}, ${xRefreshToken.isNotEmpty()}, ${xFndToken.isNotEmpty()}, ${svcJWT.isNotEmpty()}, ${reSvcJWT.isNotEmpty()}, ${hntUid.isNotEmpty()}")

        // Success needs a payload plus four tokens; the FND token and the uid header may be empty
        // and are saved as they come.
        return if (loginInfo != null && xAuthToken.isNotEmpty() && xRefreshToken.isNotEmpty() && svcJWT.isNotEmpty() && reSvcJWT.isNotEmpty()) {
            // A payload with login false still saves the tokens but clears the stored user.
            if (loginInfo.login) {
                userLocalDataSource.setUser(loginInfo.toUserEntity())
            } else {
                userLocalDataSource.setUser(null)
            }
            authLocalDataSource.saveTokens(
                xAuthToken, xRefreshToken, xFndToken, svcJWT, reSvcJWT, hntUid, setCookie
            )

            val postLoggedIn = authLocalDataSource.isLoggedIn()
            // User properties are sent only on the change into logged in, not each time an already
            // logged-in session logs in again.
            if (!preLoggedIn && postLoggedIn) {
                sendUserProperties()
            }

            if (postLoggedIn) {
                // Push login happens only when tmsId is non-empty, and any result that leaves the
                // app logged out logs out of push.
                userLocalDataSource.tmsId.ifNonEmpty { id ->
                    tmsManager.login(id)
                }
            } else {
                tmsManager.logout()
            }
            // The three SDKs receive tmsId even when it is empty because no user was stored.
            TrackingManager.setUserId(userLocalDataSource.tmsId)
            BrazeEventLogger.changeUser(userLocalDataSource.tmsId)
            AppsFlyerLib.getInstance().setCustomerUserId(userLocalDataSource.tmsId)

            Result2.Success(loginInfo)
        } else {
            val errorBody = response.errorBody()
            // An error body can be read only once, so it is read into a string here before
            // parsing.
            val errorBodyString =
                errorBody?.string()
            val errorBodyObj =
                if (errorBody != null && errorBodyString != null) {
                    errorBodyString.fromJson(ResponseLoginError::class.java)
                } else {
                    null
                }
            FileLogger.logVerbose("auth/login errorBodyString $errorBodyObj")

            // Token errors are reported only for login origins whose isSendCrashlytics flag is
            // set.
            if (from.isSendCrashlytics) {
                AppAnalytics.logWithInfo(
                    AppAnalytics.AnalyticsEvent.TOKEN_ERROR,
                    AppAnalytics.Info(),
                    "/accounts/auth/login"
                )

                AppCrashlytics.logTokenError(
                    response = response,
                    requestJSON = errorBodyObj?.toString(),
                    from = from.name
                )
            }

            // The raw response travels with the parsed error, which is null when there was no
            // error body.
            Result2.ServerError(response, errorBodyObj)
        }
    }

    suspend fun requestLoginCredentials(
        asIs: String,
        toBe: String,
        toBeConfirm: String,
        isExpired: Boolean
    ): NetworkResult<DataWrapper<ResponseChangePasswordDto>> {
        // isExpired picks the endpoint: true sends the current and new passwords in a request
        // body, false calls changePassword with no arguments.
        return if (isExpired) {
            apiService.get().changePasswordWithRequest(RequestChangePasswordDto(asIs, toBe, toBeConfirm))
        } else {
            apiService.get().changePassword()
        }
    }

    suspend fun requestLogin(
        requestLogin: RequestLogin,
        setCookie: Boolean
    ): Result2<ResponseAuth> {
        // owner records whether this call created the deferred and so must run the request and
        // complete it.
        var owner = false
        val newDeferred = loginMutex.withLock {
            val existing = loginDeferred
            // A still-active deferred means a login is in flight, so this caller joins it and gets
            // the same result, even if its own request or setCookie differ.
            if (existing?.isActive == true) {
                return@withLock existing
            }
            CompletableDeferred<Result2<ResponseAuth>>().also { loginDeferred = it; owner = true }
        }
        // Callers that joined return the shared result and never touch loginDeferred.
        if (!owner) {
            return newDeferred.await()
        }

        val result = try {
            handleLoginResponse(
                response = apiService.get().login(requestLogin),
                setCookie = setCookie,
                from = requestLogin.from
            )
        } catch (e: CancellationException) {
            // Only this caller is cancelled; callers waiting on this login get a network error.
            newDeferred.complete(Result2.NetworkError(e))
            throw e
        } catch (e: Exception) {
            // Any other exception from the call or from handling the response becomes a NetworkError.
            FileLogger.logTrace(e.stackTraceToString())

            AppAnalytics.logWithInfo(
                AppAnalytics.AnalyticsEvent.NETWORK_ERROR,
                AppAnalytics.Info(),
                "/accounts/auth/login"
            )

            Result2.NetworkError(e)
        }

        // The deferred is completed before the field is cleared, so a caller that reads the field
        // in between sees an inactive deferred and starts its own login instead of waiting.
        newDeferred.complete(result)
        loginMutex.withLock {
            // The identity check stops this owner from clearing a deferred that a newer login has
            // already put in place.
            if (loginDeferred === newDeferred) loginDeferred = null
        }
        return result
    }

    /**
     * 진행 중인 로그인 요청이 완료될 때까지 대기.
     */
    suspend fun awaitLoginDeferred() {
        // Reads without the mutex and returns at once when no login is active; the awaited result
        // is discarded.
        val existing = loginDeferred
        if (existing?.isActive == true) {
            existing.await()
        }
    }

    suspend fun requestLogout(): Result2<ResponseAuth> {
        val envSuffix = AuthLocalDataSource.suffix
        try {
            val response = apiService.get().logout()

            val loginInfo = response.body()?.payload
            val xAuthToken =
                response.headers()["X-AUTH-TOKEN${envSuffix}"] ?: ""
            val xRefreshToken =
                response.headers()["X-AUTH-REFRESH-TOKEN${envSuffix}"] ?: ""
            val xFndToken =
                response.headers()["X-FND-AUTH${envSuffix}"] ?: ""
            val svcJWT =
                response.headers()["cylevoSvcJWT"] ?: ""
            val reSvcJWT =
                response.headers()["cylevoReSvcJWT"] ?: ""

            // Logout uses the same success check as login; on success the user is cleared and the
            // new tokens are saved with no uid and with setCookie true.
            return if (loginInfo != null && xAuthToken.isNotEmpty() && xRefreshToken.isNotEmpty() && svcJWT.isNotEmpty() && reSvcJWT.isNotEmpty()) {
                userLocalDataSource.setUser(null)
                authLocalDataSource.saveTokens(
                    xAuthToken, xRefreshToken, xFndToken, svcJWT, reSvcJWT, null, true
                )

                tmsManager.logout()
                TrackingManager.setUserId(userLocalDataSource.tmsId)

                // Braze gets an empty id and AppsFlyer a null id, while tracking gets tmsId, which
                // is empty because the user was just cleared.
                BrazeEventLogger.changeUser("")
                AppsFlyerLib.getInstance().setCustomerUserId(null)

                Result2.Success(loginInfo)
            } else {
                val errorBody = response.errorBody()
                val errorBodyString =
                    errorBody?.string()
                val errorBodyObj =
                    if (errorBody != null && errorBodyString != null) {
                        errorBodyString.fromJson(ResponseLoginError::class.java)
                    } else {
                        null
                    }

                AppAnalytics.logWithInfo(
                    AppAnalytics.AnalyticsEvent.TOKEN_ERROR,
                    AppAnalytics.Info(),
                    "/accounts/auth/logout"
                )

                // Unlike a failed login response, a failed logout response clears all stored auth.
                authLocalDataSource.clear()

                Result2.ServerError(response, errorBodyObj)
            }
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())

            AppAnalytics.logWithInfo(
                AppAnalytics.AnalyticsEvent.NETWORK_ERROR,
                AppAnalytics.Info(),
                "/accounts/auth/logout"
            )

            return Result2.NetworkError(e)
        }
    }

    fun sendUserProperties() {
        // Properties are sent only while the stored auth is refreshable.
        if (authLocalDataSource.isRefreshable()) {
            val memCode = userLocalDataSource.birthDate
            val loginType = userLocalDataSource.gender
            val gender = userLocalDataSource.userName
            // The first four characters of userId are sent as BirthYear only when it is longer
            // than four: "19900101" gives "1990", while "1990" or "" gives an empty string.
            val childLogId = userLocalDataSource.userId.takeIf { it.length > 4 }?.substring(0, 4) ?: ""

            TrackingManager.setUserProperties(
                mapOf(
                    "MEM_DV_CD" to memCode,
                    "SRC_MEM_DV_CD" to loginType,
                    "Gender" to gender,
                    "BirthYear" to childLogId
                )
            )
        }
    }
}
