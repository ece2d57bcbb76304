package openchat.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import api.TravelApiService
import app.auth2.AuthLocalDataSource
import app.auth2.AuthRemoteDataSource
import app.auth2.UserLocalDataSource
import app.auth3.RequestLogin
import app.auth3.ResponseAuth
import app.di.NetworkModule
import app.toast.DialogEventHolder
import app.util.AppPreferences
import dagger.Lazy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import tms.TmsManager

/**
 * Member info, agreements and nickname (job 8) through UserRepositoryImpl on the gateway client,
 * against the stand-in server. UserLocalDataSource keeps the member it returns.
 */
@RunWith(RobolectricTestRunner::class)
class UserRepositoryImplTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var port = 0
    private lateinit var authLocal: AuthLocalDataSource
    private lateinit var userLocal: UserLocalDataSource
    private lateinit var authRemote: AuthRemoteDataSource
    private lateinit var api: TravelApiService
    private lateinit var repository: UserRepositoryImpl

    @Before
    fun setUp() {
        port = StubServer.start(0)
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        authLocal = AuthLocalDataSource(AppPreferences(context))
        authLocal.clear()
        userLocal = UserLocalDataSource()
        authRemote = AuthRemoteDataSource(Lazy { api }, authLocal, userLocal, TmsManager(context, DialogEventHolder()))
        api = NetworkModule.provideGatewayService(
            NetworkModule.provideGatewayRetrofit(Lazy { authRemote }, Lazy { authLocal }, Lazy { userLocal })
        )
        repository = UserRepositoryImpl(Lazy { api }, userLocal)
    }

    @After
    fun tearDown() {
        System.clearProperty("server.GW")
        StubServer.stop(port)
    }

    private fun logIn(id: String, password: String) = runBlocking {
        authRemote.requestLogin(RequestLogin(issueType = "LOGIN", id = id, password = password, from = RequestLogin.LoginFrom.LoginWithId), true)
    }

    @Test
    fun agreementsWrittenAreReadBackWithTheMember() {
        logIn("traveler@example.com", "travel1234")
        // users.json: the traveler has L01 (location) agreed and P08 (open chat created push) not.
        runBlocking {
            repository.updateChatUserState(ResponseAuth.AuthCode.L01.toString(), false)
            repository.updateChatUserState(ResponseAuth.AuthCode.P08.toString(), true)
        }
        val me = runBlocking { repository.fetchChatUserStates() }

        assertEquals(200, me?.code())
        assertEquals("1000000001", userLocal.tmsId)
        // UserLocalDataSource names: isVerified is the L01 term, isAdult the P08 term.
        assertFalse(userLocal.isVerified)
        assertTrue(userLocal.isAdult)
    }

    @Test
    fun nicknameChangesOnlyWhenTheServerTakesIt() {
        logIn("traveler@example.com", "travel1234")
        runBlocking { repository.fetchChatUserStates() }

        assertEquals(Triple(true, null, null), runBlocking { repository.observeChatUserState("Wanderer") })
        // countryCode holds the nickname in UserLocalDataSource.
        assertEquals("Wanderer", userLocal.countryCode)

        // The planner's nickname is taken, and a blank one is refused; the kept one stays.
        val taken = runBlocking { repository.observeChatUserState("Planner") }
        assertEquals(Triple(false, "NICKNAME_IN_USE", "the nickname is taken"), taken)
        assertFalse(runBlocking { repository.observeChatUserState(" ") }.first)
        assertEquals("Wanderer", userLocal.countryCode)

        // A later member info call brings the server's value back.
        runBlocking { repository.fetchChatUserStates() }
        assertEquals("Wanderer", userLocal.countryCode)
    }

    @Test
    fun withoutAMemberThereIsNoMemberInfoOrProfileOfAnUnknownCustomer() {
        val me = runBlocking { repository.fetchChatUserStates() }
        assertEquals(401, me?.code())
        assertEquals("", userLocal.tmsId)

        assertNull(runBlocking { repository.fetchChatUserState("9999999999") })
    }
}
