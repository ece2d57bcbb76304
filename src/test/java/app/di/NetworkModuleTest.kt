package app.di

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import api.NetworkResult
import api.TravelApiService
import app.auth2.AuthLocalDataSource
import app.auth2.AuthRemoteDataSource
import app.auth2.UserLocalDataSource
import app.auth3.RequestLogin
import app.auth3.Result2
import app.toast.DialogEventHolder
import app.util.AppPreferences
import dagger.Lazy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servertime.ServerClock
import stubs.server.StubServer
import tms.TmsManager
import java.util.concurrent.TimeUnit

/**
 * The gateway client as NetworkModule builds it (GwInterceptor, ResultCallAdapterFactory, Gson),
 * wired to the auth data sources the way AuthDataModule wires them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkModuleTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var port = 0
    private lateinit var authLocal: AuthLocalDataSource
    private lateinit var userLocal: UserLocalDataSource
    private lateinit var authRemote: AuthRemoteDataSource
    private lateinit var api: TravelApiService

    @Before
    fun setUp() {
        port = StubServer.start(0)
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        authLocal = AuthLocalDataSource(AppPreferences(context))
        userLocal = UserLocalDataSource()
        authRemote = AuthRemoteDataSource(Lazy { api }, authLocal, userLocal, TmsManager(context, DialogEventHolder()))
        api = NetworkModule.provideGatewayService(
            NetworkModule.provideGatewayRetrofit(Lazy { authRemote }, Lazy { authLocal }, Lazy { userLocal })
        )
    }

    @After
    fun tearDown() {
        ServerClock.diffTime = 0L
        System.clearProperty("server.GW")
        StubServer.stop(port)
    }

    private fun signIn() = runBlocking {
        authRemote.requestLogin(
            RequestLogin(issueType = "LOGIN", id = "traveler@example.com", password = "travel1234", from = RequestLogin.LoginFrom.LoginWithId),
            true
        )
    }

    @Test
    fun signedInCallCarriesTheSessionAndPayloadKeysAreRead() {
        assertTrue(signIn() is Result2.Success)
        assertTrue(authLocal.isLoggedIn())
        assertEquals("1000000001", userLocal.tmsId)

        // The server knows the member only from the cookie GwInterceptor adds.
        val me = runBlocking { api.getMyMember(hashMapOf()) }
        assertEquals(200, me.code())
        assertEquals("traveler@example.com", me.body()?.payload?.loginId)

        // "data" and "bottomGNB" reach fields named otherwise only through Gson's @SerializedName.
        val init = runBlocking { api.getAppInit(hashMapOf("os" to "android")) }.body()
        assertNotNull(init?.initAppData?.bottomGnb)
    }

    @Test
    fun expiredAccessTokenIsRenewedBeforeTheCall() {
        signIn()
        val oldToken = authLocal.getToken()
        // Two hours on, the one-hour access token has expired and the refresh token has not.
        ServerClock.diffTime = TimeUnit.HOURS.toMillis(2)

        // Renewal revokes the old token at the server, so only the renewed cookie gets through.
        val me = runBlocking { api.getMyMember(hashMapOf()) }
        assertEquals(200, me.code())
        assertNotEquals(oldToken, authLocal.getToken())
    }

    @Test
    fun failedCallsComeBackAsResults() {
        // Not signed in: a Login-Required call is answered by GwInterceptor and never sent.
        val local = runBlocking { api.getPedometerInvitations(hashMapOf()) }
        assertEquals(NetworkResult.HTTP_CUSTOM_UNAUTHORIZED, (local as NetworkResult.ServerError).code)

        // A path that the stand-in does not serve: its error status and body come back as a value.
        val served = runBlocking { api.getTrafficHome() }
        assertEquals(404, (served as NetworkResult.ServerError).code)
        assertTrue(served.errorBody!!.contains("NOT_FOUND"))

        StubServer.stop(port)
        val unreachable = runBlocking { api.getTrafficHome() }
        assertTrue(unreachable is NetworkResult.NetworkError)
    }
}
