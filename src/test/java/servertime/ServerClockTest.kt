/*
 * Tests the server clock offset. setUp points the gateway property at a fresh StubServer and
 * builds ServerTimeRepository on its API. Each test then drives ServerClock directly, through its
 * callback or syncServerTime, and reads the global diffTime, which tearDown resets to zero for the
 * next test.
 */
package servertime

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.di.ServedClients
import dagger.Lazy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

/** The server clock offset: ServerTimeRepository against the stand-in server, and ServerClock's rules. */
@RunWith(RobolectricTestRunner::class)
class ServerClockTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var port = 0
    private lateinit var repository: ServerTimeRepository

    @Before
    fun setUp() {
        // A fresh free port for each test; the property below must be set before ServedClients is
        // built.
        port = StubServer.start(0)
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        val api = ServedClients(context).api
        repository = ServerTimeRepository(Lazy { api })
    }

    @After
    fun tearDown() {
        ServerClock.diffTime = 0L
        System.clearProperty("server.GW")
        StubServer.stop(port)
    }

    /**
     * Formats a time as the dotted text, in the Seoul zone, that the tests hand to syncServerTime.
     */
    private fun seoul(millis: Long) = SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.KOREA)
        .apply { timeZone = TimeZone.getTimeZone("Asia/Seoul") }.format(millis)

    @Test
    fun theOffsetComesFromTheServersClock() {
        // A nonzero starting value shows that the callback replaced it.
        ServerClock.diffTime = 60_000L
        val call = repository.fetchServerTime()
        val response = call.execute()
        // The callback is fed the synchronous response by hand, so no enqueue or looper pumping is
        // needed.
        ServerClock.ServerTimeCallback().onResponse(call, response)
        // The stand-in's clock is this machine's, to the second.
        assertTrue(abs(ServerClock.diffTime) < 2_000)

        // A failed fetch keeps the offset it had.
        ServerClock.diffTime = 5_000L
        ServerClock.ServerTimeCallback().onFailure(repository.fetchServerTime(), IOException("offline"))
        assertEquals(5_000L, ServerClock.diffTime)
    }

    @Test
    fun aServerAheadMovesTheClockAndBadTextResetsIt() {
        val now = System.currentTimeMillis()
        // Server text one hour ahead in Seoul time gives an offset of about 3,600,000 ms, allowing
        // up to 2 s of drift.
        ServerClock.syncServerTime(seoul(now + 3_600_000L))
        assertTrue(abs(ServerClock.currentTimeMillisWithOffset() - System.currentTimeMillis() - 3_600_000L) < 2_000)

        // Text that does not parse, and then null, both bring the offset back to about zero.
        ServerClock.syncServerTime("not a time")
        assertTrue(abs(ServerClock.diffTime) < 1_000)
        ServerClock.syncServerTime(null)
        assertTrue(abs(ServerClock.diffTime) < 1_000)
    }
}
