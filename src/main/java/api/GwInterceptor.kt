/*
 * Intercepts every OkHttp request and, unless the request opts out through a marker header, asks
 * the remote auth source whether the session check passes before anything is sent. When that check
 * fails and the request is marked as needing login, a locally built response with code 601 and a
 * JSON error body is returned, and the server is never contacted. In every other case both marker
 * headers are stripped and the app version, OS, cookie and user-id headers are added before the
 * chain proceeds. The data sources are Lazy, so they are only resolved the first time intercept
 * needs them.
 */
package api

import app.auth2.AuthLocalDataSource
import app.auth2.AuthRemoteDataSource
import app.auth2.UserLocalDataSource
import app.auth3.RequestLogin
import api.response.DataWrapper
import api.response.ErrorDataDto
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.Interceptor
import com.google.gson.Gson
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

class GwInterceptor @Inject constructor(
    private val authRemoteDataSource: Lazy<AuthRemoteDataSource>,
    private val authLocalDataSource: Lazy<AuthLocalDataSource>,
    private val userLocalDataSource: Lazy<UserLocalDataSource>,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // Check if the request should bypass authentication
        val noAuthCheck = request.header(NO_AUTH_CHECK_HEADER)?.toBoolean()

        // Both null and false fall through, so the auth check runs unless the header is explicitly
        // true.
        if (noAuthCheck != true) {
            // Proceed with authentication check only if No-Auth-Check header is not set to true
            val authExpiredCheck = runBlocking {
                // runBlocking holds the OkHttp thread until the suspend check returns.
                authRemoteDataSource.get()
                    .checkAuthExpired(RequestLogin.LoginFrom.CheckExpiredFromNetworkCore) }

            if (!authExpiredCheck) {
                val loginRequiredHeader = request.header(LOGIN_REQUIRED_HEADER)?.toBoolean()
                // The short-circuit needs an explicit true here; without this header a failed
                // check still lets the request reach the server.
                if (loginRequiredHeader == true) {
                    val errorDto = ErrorDataDto("Unauthorized. Didn't request origin call")
                    val dataWrapper = DataWrapper(errorDto)
                    val jsonError = Gson().toJson(dataWrapper)

                    // A null media type means the synthetic response carries no Content-Type.
                    val responseBody = jsonError.toResponseBody(null)

                    // Return a custom unauthorized response instead of calling the server
                    return Response.Builder()
                        .request(request)
                        .protocol(Protocol.HTTP_1_1)
                        .code(NetworkResult.HTTP_CUSTOM_UNAUTHORIZED)
                        .message("Unauthorized: Token is invalid or expired")
                        .body(responseBody)
                        .build()
                }
            }
        }

        // Append required headers
        val updatedRequest = request.newBuilder()
            .removeHeader(NO_AUTH_CHECK_HEADER)
            .removeHeader(LOGIN_REQUIRED_HEADER)
            .header("AppVersion", "11.11.0")
            .header("os", "android")
            .header("cookie", authLocalDataSource.get().getCookieString())
            .header("HNT-USER-ID", userLocalDataSource.get().tmsId)
            .method(request.method, request.body).build()

        // The forwarded request has the marker headers removed, so the server never receives them.
        return chain.proceed(updatedRequest)
    }

    companion object {
        // Marker headers that control the authentication check; they are removed before sending
        const val NO_AUTH_CHECK_HEADER = "No-Auth-Check"
        const val LOGIN_REQUIRED_HEADER = "Login-Required"
    }
}
