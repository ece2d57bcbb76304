package app.di

import android.content.Context
import api.TravelApiService
import app.auth2.AuthLocalDataSource
import app.auth2.AuthRemoteDataSource
import app.auth2.UserLocalDataSource
import app.auth3.RequestLogin
import app.openchat.push.OpenChatApi
import app.repository.AuthUserRepositoryImpl
import app.toast.DialogEventHolder
import app.util.AppPreferences
import dagger.Lazy
import kotlinx.coroutines.runBlocking
import tms.TmsManager

/**
 * The app's gateway and open-chat clients as NetworkModule builds them, with the auth data sources
 * they share, joined as the Hilt modules join them; they go to the servers that the `server.*`
 * settings name when they are built.
 */
class ServedClients(context: Context) {
    val authLocal = AuthLocalDataSource(AppPreferences(context))
    val userLocal = UserLocalDataSource()
    private lateinit var gateway: TravelApiService
    val authRemote = AuthRemoteDataSource(Lazy { gateway }, authLocal, userLocal, TmsManager(context, DialogEventHolder()))
    val api: TravelApiService = NetworkModule.provideGatewayService(
        NetworkModule.provideGatewayRetrofit(Lazy { authRemote }, Lazy { authLocal }, Lazy { userLocal })
    ).also { gateway = it }
    val openChatApi: OpenChatApi by lazy {
        NetworkModule.provideOpenChatApi(NetworkModule.provideOpenChatRetrofit(Lazy { authRemote }, Lazy { authLocal }, Lazy { userLocal }))
    }
    val authApi get() = AuthUserRepositoryImpl(authRemote, authLocal, userLocal)

    /** Signs a member of the stand-in server's users in, as the login screen's id and password login does. */
    fun logIn(id: String = "traveler@example.com", password: String = "travel1234") = runBlocking {
        authRemote.requestLogin(RequestLogin(issueType = "LOGIN", id = id, password = password, from = RequestLogin.LoginFrom.LoginWithId), true)
    }
}
