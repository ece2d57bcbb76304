package openchat.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.auth3.ResponseAuth
import app.di.ServedClients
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

/**
 * Member info, agreements and nickname through UserRepositoryImpl on the gateway client,
 * against the stand-in server. UserLocalDataSource keeps the member it returns.
 */
@RunWith(RobolectricTestRunner::class)
class UserRepositoryImplTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var port = 0
    private lateinit var clients: ServedClients
    private lateinit var repository: UserRepositoryImpl

    @Before
    fun setUp() {
        port = StubServer.start(0)
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        clients = ServedClients(context)
        clients.authLocal.clear()
        repository = UserRepositoryImpl(Lazy { clients.api }, clients.userLocal)
    }

    @After
    fun tearDown() {
        System.clearProperty("server.GW")
        StubServer.stop(port)
    }

    @Test
    fun agreementsWrittenAreReadBackWithTheMember() {
        clients.logIn("traveler@example.com", "travel1234")
        // users.json: the traveler has L01 (location) agreed and P08 (open chat created push) not.
        runBlocking {
            repository.postAgreement(ResponseAuth.AuthCode.L01.toString(), false)
            repository.postAgreement(ResponseAuth.AuthCode.P08.toString(), true)
        }
        val me = runBlocking { repository.refreshMyMember() }

        assertEquals(200, me?.code())
        assertEquals("1000000001", clients.userLocal.tmsId)
        // UserLocalDataSource names: isVerified is the L01 term, isAdult the P08 term.
        assertFalse(clients.userLocal.isVerified)
        assertTrue(clients.userLocal.isAdult)
    }

    @Test
    fun nicknameChangesOnlyWhenTheServerTakesIt() {
        clients.logIn("traveler@example.com", "travel1234")
        runBlocking { repository.refreshMyMember() }

        assertEquals(Triple(true, null, null), runBlocking { repository.updateNickName("Wanderer") })
        // countryCode holds the nickname in UserLocalDataSource.
        assertEquals("Wanderer", clients.userLocal.countryCode)

        // The planner's nickname is taken, and a blank one is refused; the kept one stays.
        val taken = runBlocking { repository.updateNickName("Planner") }
        assertEquals(Triple(false, "NICKNAME_IN_USE", "the nickname is taken"), taken)
        assertFalse(runBlocking { repository.updateNickName(" ") }.first)
        assertEquals("Wanderer", clients.userLocal.countryCode)

        // A later member info call brings the server's value back.
        runBlocking { repository.refreshMyMember() }
        assertEquals("Wanderer", clients.userLocal.countryCode)
    }

    @Test
    fun withoutAMemberThereIsNoMemberInfoOrProfileOfAnUnknownCustomer() {
        val me = runBlocking { repository.refreshMyMember() }
        assertEquals(401, me?.code())
        assertEquals("", clients.userLocal.tmsId)

        assertNull(runBlocking { repository.fetchFeedProfile("9999999999") })
    }
}
