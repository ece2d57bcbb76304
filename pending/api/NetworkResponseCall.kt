package api

import dagger.hilt.android.EntryPointAccessors
import org.greenrobot.eventbus.EventBus
import android.webkit.CookieManager
import app.auth2.AuthRemoteDataSource
import app.auth3.RequestLogin
import app.auth3.Result2
import app.di.AuthModule
import app.logging2.CrashLogger
import app.ui.fragment.MainFragment
import app.util.FileLogger
import okhttp3.Request
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.ApplicationClass
import com.cylevo.dotcom.renew.presentation.activity.splash.SplashActivity
import event2.AppEvent
import dagger.Lazy
import kotlinx.coroutines.runBlocking
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okio.Timeout

/**
 * Every outcome, transport failures included, reaches callback.a wrapped by Response.k, so callers
 * always receive a NetworkResult.
 */
class NetworkResponseCall<T>(
    private val delegate: Call<T>,
    private val authRemoteDataSource: Lazy<AuthRemoteDataSource>
) : Call<NetworkResult<T>> {
    override fun clone(): Call<NetworkResult<T>> {
        // The clone wraps a clone of the delegate so it keeps this result mapping.
        return NetworkResponseCall(delegate.clone(), authRemoteDataSource)
    }

    override fun F3(callback: Callback<NetworkResult<T>>) {
        delegate.F3(object : Callback<T> {
            override fun a(
                call: Call<T>,
                response: Response<T>
            ) {
                val body = response.a()

                when {
                    // A success status with a null body is reported as ServerError with that
                    // status code, not as Success.
                    response.g() -> if (body != null) {
                        callback.a(
                            this@NetworkResponseCall,
                            Response.k(NetworkResult.Success(body))
                        )
                    } else {
                        FileLogger.logTrace("ServerError url: ${call.request().q()} ")
                        FileLogger.logTrace("ServerError: ${response.b()}, ${response.e()} ")
                        val error = NetworkResult.ServerError(response.e()?.A(), response.b())
                        callback.a(this@NetworkResponseCall, Response.k(error))
                    }

                    else -> {
                        val errorBody = response.e()?.A()

                        val error =
                            NetworkResult.ServerError(errorBody, response.b())


                        // Only status 417 starts session recovery, and it finishes before the
                        // callback runs. Its runBlocking holds this thread until the login attempt
                        // is done.
                        if (response.b() == 417){ processBSessionError(response, errorBody)}
                        FileLogger.logTrace("ServerError url: ${call.request().q()} ")
                        FileLogger.logTrace("ServerError: ${response.b()}, ${response.e()} ")
                        callback.a(this@NetworkResponseCall, Response.k(error))
                    }
                }
            }

            override fun b(
                call: Call<T>,
                throwable: Throwable
            ) {
                FileLogger.logTrace("NetworkError url: ${call.request().q()} ")
                FileLogger.logTrace("NetworkError: ${throwable.message}")
                callback.a(
                    this@NetworkResponseCall,
                    Response.k(NetworkResult.NetworkError(throwable))
                )
            }
        })
    }

    override fun b1(): Boolean {
        return delegate.b1()
    }

    override fun cancel() {
        delegate.cancel()
    }

    private fun clearSession(type : AppEvent.ErrorType) {
        CookieManager.getInstance().removeAllCookies(null)
        val context = ApplicationClass.getAppContext()
        if (context != null) {
            EntryPointAccessors.d(context, AuthModule::class.java).e().a()
        }
        // The event is posted even when the app context is null and the AuthModule step is
        // skipped.
        EventBus.f().q(AppEvent(type))
    }

    fun <T> processBSessionError(resData: Response<T>, errorMsg: String?) {
        val className = AppGlobals.classNames.lastOrNull()
        // This is true only when the name of the last recorded class is part of SplashActivity's
        // name. With no recorded class it is false, so re-login goes ahead.
        var isValidVisibilityActivity = className?.let { SplashActivity::class.java.name.contains(it) } ?: false

        CrashLogger.logTokenError(resData, errorMsg, "fun <T> processBSessionError(resData: Response<T>)")
        // The logged-out branch comes before the splash check, so the session is cleared even on
        // the splash screen.
        if (!authRemoteDataSource.get().isLoggedIn()) { // 이게 로그인 되어있는 상태이다 로그아웃이면 그냥 세션 클리어 시킨다.
            clearSession(AppEvent.ErrorType.TOKEN_ERROR)
        } else if (!isValidVisibilityActivity) {
            runBlocking {
                // On success the app moves to MainFragment with a refresh flag. A ServerError
                // clears the session as a token error, and any other result clears it as a network
                // error.
                when (val resultData = authRemoteDataSource.get().requestLogin(RequestLogin("ANONYMOUS", loginFrom = RequestLogin.LoginFrom.BSessionIdError), true)) {  //b 만료
                    is Result2.Success -> {
                        EventBus.f().q(AppEvent(AppEvent.MoveCommand.MOVE).apply {
                            putAny("FRAGMENT",  MainFragment::class.java)
                            putBoolean("BOOLEAN_REFRESH", true) //b 재로그인인 초기화
                        })
                    }

                    is Result2.ServerError -> {
                        CrashLogger.logError(resultData.responseValue, "fun <T> processBSessionError(resData: Response<T>)")
                        clearSession(AppEvent.ErrorType.TOKEN_ERROR)
                    }

                    else -> {
                        clearSession(AppEvent.ErrorType.NETWORK_ERROR)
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
        // Only the asynchronous path through F3 is supported.
        throw UnsupportedOperationException("NetworkResponseCall doesn't support execute")
    }

    override fun j0(): Boolean {
        return delegate.j0()
    }

}
