/*
 * Wraps a Retrofit Call<T> so that callers receive NetworkResult<T>: enqueue forwards to the
 * delegate and turns each delegate callback into Success, ServerError or NetworkError. A response
 * whose code matches HttpStatusCodes.EXPECTATION_FAILED also runs processBSessionError before the
 * error is delivered. Depending on login state and the most recent entry in AppGlobals.classNames,
 * that method either clears the session or blocks on an anonymous re-login. Cancellation, request,
 * timeout and isExecuted all forward to the delegate, and execute throws.
 */
package api

import dagger.hilt.android.EntryPointAccessors
import org.greenrobot.eventbus.EventBus
import android.webkit.CookieManager
import app.auth2.AuthRemoteDataSource
import app.auth3.RequestLogin
import app.auth3.Result2
import app.di.AuthModule
import app.logging2.AppCrashlytics
import app.ui.fragment.MainFragment
import app.util.FileLogger
import okhttp3.Request
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.ApplicationClass
import com.cylevo.dotcom.renew.presentation.activity.splash.SplashActivity
import event2.HanaEvent
import dagger.Lazy
import kotlinx.coroutines.runBlocking
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okio.Timeout

/**
 * Every outcome, transport failures included, reaches callback.onResponse wrapped by Response.success, so callers
 * always receive a NetworkResult.
 */
class NetworkResponseCall<T>(
    private val delegate: Call<T>,
    private val authRemoteDataSource: Lazy<AuthRemoteDataSource>
) : Call<NetworkResult<T>> {
    /**
     * Only the delegate is cloned, so the copy can be enqueued on its own while sharing the same
     * Lazy auth source.
     */
    override fun clone(): Call<NetworkResult<T>> {
        return NetworkResponseCall(delegate.clone(), authRemoteDataSource)
    }

    override fun enqueue(callback: Callback<NetworkResult<T>>) {
        delegate.enqueue(object : Callback<T> {
            override fun onResponse(
                call: Call<T>,
                response: Response<T>
            ) {
                val body = response.body()

                when {
                    // A successful status with a null body, for example an empty 2xx, is reported
                    // as ServerError and keeps that success code.
                    response.isSuccessful() -> if (body != null) {
                        callback.onResponse(
                            this@NetworkResponseCall,
                            Response.success(NetworkResult.Success(body))
                        )
                    } else {
                        FileLogger.logTrace("ServerError url: ${call.request().url} ")
                        FileLogger.logTrace("ServerError: ${response.code()}, ${response.errorBody()} ")
                        val error = NetworkResult.ServerError(response.errorBody()?.string(), response.code())
                        callback.onResponse(this@NetworkResponseCall, Response.success(error))
                    }

                    else -> {
                        // string() consumes the error body, so it is read once here and the text
                        // is reused for the result and the session handling.
                        val errorBody = response.errorBody()?.string()

                        val error =
                            NetworkResult.ServerError(errorBody, response.code())


                        // Session recovery runs on the callback thread before onResponse, so the
                        // caller only gets the ServerError after it finishes, including any
                        // blocking re-login.
                        if (response.code() == HttpStatusCodes.EXPECTATION_FAILED){ processBSessionError(response, errorBody)}
                        FileLogger.logTrace("ServerError url: ${call.request().url} ")
                        FileLogger.logTrace("ServerError: ${response.code()}, ${response.errorBody()} ")
                        callback.onResponse(this@NetworkResponseCall, Response.success(error))
                    }
                }
            }

            override fun onFailure(
                call: Call<T>,
                throwable: Throwable
            ) {
                FileLogger.logTrace("NetworkError url: ${call.request().url} ")
                // The thrown exception is kept inside NetworkError instead of being passed to
                // callback.onFailure.
                FileLogger.logTrace("NetworkError: ${throwable.message}")
                callback.onResponse(
                    this@NetworkResponseCall,
                    Response.success(NetworkResult.NetworkError(throwable))
                )
            }
        })
    }

    override fun isCanceled(): Boolean {
        return delegate.isCanceled()
    }

    override fun cancel() {
        delegate.cancel()
    }

    /**
     * Removes all WebView cookies without waiting for a completion callback, calls logout only
     * when an application context exists, and then posts the error type on the default EventBus
     * for its subscribers.
     */
    private fun clearSession(type : HanaEvent.ErrorType) {
        CookieManager.getInstance().removeAllCookies(null)
        val context = ApplicationClass.appContext
        if (context != null) {
            EntryPointAccessors.fromApplication(context, AuthModule::class.java).provideAuthApi().logout()
        }
        EventBus.getDefault().post(HanaEvent(type))
    }

    /**
     * Handles three cases: not logged in clears the session with TOKEN_ERROR; logged in with a
     * non-splash top entry re-logs in; logged in while on splash does nothing beyond the crash
     * log.
     */
    fun <T> processBSessionError(resData: Response<T>, errorMsg: String?) {
        val className = AppGlobals.classNames.lastOrNull()
        // An empty class list gives null and therefore false, which allows a re-login.
        var isValidVisibilityActivity = className?.let { SplashActivity::class.java.name.contains(it) } ?: false

        AppCrashlytics.logTokenError(resData, errorMsg, "fun <T> processBSessionError(resData: Response<T>)")
        if (!authRemoteDataSource.get().isLoggedIn()) { // 이게 로그인 되어있는 상태이다 로그아웃이면 그냥 세션 클리어 시킨다.
            clearSession(HanaEvent.ErrorType.TOKEN_ERROR)
        } else if (!isValidVisibilityActivity) {
            runBlocking {
                // The login is awaited on the current thread, and its result decides between
                // refreshing the UI and clearing the session.
                when (val resultData = authRemoteDataSource.get().requestLogin(RequestLogin("ANONYMOUS", from = RequestLogin.LoginFrom.BSessionIdError), true)) {  //b 만료
                    is Result2.Success -> {
                        // Asks subscribers to move to MainFragment with a refresh flag after the
                        // anonymous login succeeds.
                        EventBus.getDefault().post(HanaEvent(HanaEvent.MoveCommand.MOVE).apply {
                            putAny("FRAGMENT",  MainFragment::class.java)
                            putBoolean("BOOLEAN_REFRESH", true) //b 재로그인인 초기화
                        })
                    }

                    is Result2.ServerError -> {
                        AppCrashlytics.logTokenError(resultData.response, null, "fun <T> processBSessionError(resData: Response<T>)")
                        clearSession(HanaEvent.ErrorType.TOKEN_ERROR)
                    }

                    else -> {
                        // Any result other than success or server error is treated as a network
                        // failure.
                        clearSession(HanaEvent.ErrorType.NETWORK_ERROR)
                    }
                }
            }
        }
    }

    override fun request(): Request {
        return delegate.request()
    }

    override fun timeout(): Timeout {
        return delegate.timeout()
    }

    override fun execute(): Response<NetworkResult<T>> {
        // Only the asynchronous path through enqueue is supported.
        throw UnsupportedOperationException("NetworkResponseCall doesn't support execute")
    }

    override fun isExecuted(): Boolean {
        return delegate.isExecuted()
    }

}
