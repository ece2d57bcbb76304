/*
 * Checks ReportViewModel's report submission against a local StubServer. A user report with a
 * reason succeeds, and a missing reason or target comes back as the server's error text. With no
 * report type, nothing is sent. setUp signs in through ServedClients before building the view
 * model on its OPEN_CHAT client and auth repository. report applies the destination data, sets the
 * reason and description, submits, and waits with settle. The Outcome it returns counts successes
 * and keeps the last error.
 */
package app.chatroom2

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.constant.OpenChatConstants.ReportType
import app.navigation2.TypedDestination
import dagger.Lazy
import openchat.repository.ReportRepositoryImpl
import app.di.ServedClients
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * Reporting a user or a message: ReportViewModel with ReportRepositoryImpl on the OPEN_CHAT
 * client, joined as the Hilt modules join them, against the stand-in server, which takes a report
 * only with its target and a reason.
 */
@RunWith(RobolectricTestRunner::class)
class ReportViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var port = 0
    /**
     * One view model serves every report call in a test, so state set by an earlier call carries
     * over unless it is overwritten.
     */
    private lateinit var viewModel: ReportViewModel

    @Before
    fun setUp() {
        port = StubServer.start(0)
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        System.setProperty("server.OPEN_CHAT", "http://127.0.0.1:$port")
        val clients = ServedClients(context)
        clients.authLocal.clear()
        clients.logIn()
        viewModel = ReportViewModel(ReportRepositoryImpl(Lazy { clients.openChatApi }), clients.authApi)
    }

    @After
    fun tearDown() {
        System.clearProperty("server.GW")
        System.clearProperty("server.OPEN_CHAT")
        StubServer.stop(port)
    }

    private class Outcome {
        /**
         * A count rather than a flag, so a success callback fired twice would show as 2.
         */
        var succeeded = 0
        var error: String? = null
    }

    private fun report(data: TypedDestination.ReportData?, reason: String, description: String = ""): Outcome {
        val outcome = Outcome()
        // With null data nothing is applied; the no-type test relies on the fresh view model
        // having no report type.
        data?.let { viewModel.applyReportData(it) }
        viewModel.setReason(reason)
        viewModel.setReasonDescription(description)
        viewModel.requestReport(onSuccess = { outcome.succeeded++ }, onError = { outcome.error = it })
        // The submitting check lets settle end when requestReport sends nothing and calls neither
        // callback.
        settle { outcome.succeeded > 0 || outcome.error != null || !viewModel.submitting.value }
        return outcome
    }

    @Test
    fun usersAreReportedWithAReason() {
        // The description carries surrounding spaces; only the report's success is asserted, not
        // how the text is sent.
        val first = report(TypedDestination.ReportData("3", "1002", ReportType.USER), "abuse", "  rude messages  ")
        val second = report(TypedDestination.ReportData("3", "1003", ReportType.USER), "spam")

        assertEquals(1, first.succeeded)
        assertEquals(1, second.succeeded)
        assertNull(second.error)
        // submitting is back to false once both reports have finished.
        assertFalse(viewModel.submitting.value)
    }

    @Test
    fun aReportWithoutReasonOrTargetComesBackAsTheServersMessage() {
        // The server refuses a blank reason; its message comes back with the status.
        val noReason = report(TypedDestination.ReportData("3", "41", ReportType.MESSAGE), "")
        // The error text is the server's message followed by the status in parentheses.
        assertEquals("a report reason (type) is required (400)", noReason.error)
        assertEquals(0, noReason.succeeded)

        // An empty member id reaches the server and is refused there, since the error text is the
        // server's.
        val noMember = report(TypedDestination.ReportData("3", "", ReportType.USER), "spam")
        assertEquals("member_id is required (400)", noMember.error)
        assertFalse(viewModel.submitting.value)
    }

    @Test
    fun withoutAReportTypeNothingIsSent() {
        val outcome = report(null, "spam")

        assertEquals(0, outcome.succeeded)
        assertNull(outcome.error)
        assertFalse(viewModel.submitting.value)
        assertTrue(viewModel.reportType.value == null)
    }

    /**
     * Idles the main looper while polling with 20 ms sleeps, and returns quietly on timeout.
     */
    private fun settle(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        shadowOf(Looper.getMainLooper()).idle()
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
