/*
 * Checks ChatRoomSettingViewModel's room settings against a StubServer started fresh for each
 * test. setUp points GW and OPEN_CHAT at it and logs in. It then builds the view model on a
 * settings repository over the OPEN_CHAT client and loads room 101's details into it from that
 * same client. The tests change the draft, call updateRoomDetail, and read both the view model's
 * alert and loading state and the server's own copy of room 101. settle does the waiting: it pumps
 * the main looper until a condition holds or the time runs out.
 */
package app.chatroom2

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.openchat.push.OpenChatApi
import dagger.Lazy
import kotlinx.coroutines.runBlocking
import openchat.repository.ChatDetailSettingsRepositoryImpl
import app.di.ServedClients
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * The owner's room settings: ChatRoomSettingViewModel with ChatDetailSettingsRepositoryImpl
 * on the OPEN_CHAT client against the stand-in server: a new tag, then the room saved under a new
 * title, which the room's details show from then on; a blank title or tag comes back as the
 * server's message.
 */
@RunWith(RobolectricTestRunner::class)
class ChatRoomSettingViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var port = 0
    /**
     * Kept so the tests can read room 101 from the server directly, apart from the view model.
     */
    private lateinit var openChatApi: OpenChatApi
    private lateinit var viewModel: ChatRoomSettingViewModel

    @Before
    fun setUp() {
        port = StubServer.start(0)
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        System.setProperty("server.OPEN_CHAT", "http://127.0.0.1:$port")
        val clients = ServedClients(context)
        clients.authLocal.clear()
        openChatApi = clients.openChatApi
        // The store is cleared first, so the session in use is the one this test logs in.
        clients.logIn()
        // Lazy reads the field only when asked; it has already been assigned above.
        viewModel = ChatRoomSettingViewModel(ChatDetailSettingsRepositoryImpl(Lazy { openChatApi }), clients.authApi)
        // runBlocking waits for the suspend call on the test thread; the !! fails setUp if the
        // server sends no body.
        viewModel.loadRoomDetail(runBlocking { openChatApi.getMyChatRoomDetails(101) }.body()!!.room_details)
    }

    @After
    fun tearDown() {
        System.clearProperty("server.GW")
        System.clearProperty("server.OPEN_CHAT")
        StubServer.stop(port)
    }

    /**
     * Reads the title from the server, not from the view model, so a check sees what was saved.
     */
    private fun roomName(id: Int) = runBlocking { openChatApi.getMyChatRoomDetails(id) }.body()!!.room_details.room_name

    @Test
    fun theOwnerAddsTagsAndSavesANewTitle() {
        // Counted first, since room 101 may already carry tags; the waits below use offsets from
        // this count.
        val tags = viewModel.draft.tagList.size
        viewModel.createTag("bakery")
        // Each createTag is waited for before the next, so the two tags are added in order.
        settle { viewModel.draft.tagList.size == tags + 1 }
        viewModel.createTag("metro")
        settle { viewModel.draft.tagList.size == tags + 2 }
        // takeLast(2) looks only at the new tags, which the draft keeps in creation order.
        assertEquals(listOf("bakery", "metro"), viewModel.draft.tagList.map { it.name }.takeLast(2))

        // Counts calls of the finish callback, so the test can see it ran exactly once.
        var finished = 0
        viewModel.setRoomTitle("Paris at night")
        viewModel.updateRoomDetail(context) { finished++ }
        // Ends on either outcome, callback or alert, so a failure shows in the asserts below
        // instead of a full ten-second wait.
        settle { finished > 0 || viewModel.getAlertState().value != null }

        assertEquals(1, finished)
        assertNull(viewModel.getAlertState().value)
        assertEquals("Paris at night", roomName(101))
        // Loading must be false again once the save has finished.
        assertFalse(viewModel.getLoadingState().value)
    }

    @Test
    fun aBlankTitleOrTagComesBackAsTheServersMessage() {
        viewModel.createTag("  ")
        settle { viewModel.getAlertState().value != null }
        // The alert's message is the server's text with its status in brackets.
        assertEquals("a tag name is required (400)", viewModel.getAlertState().value?.message)

        // Cleared so the next settle waits for a new alert and does not end on this one.
        viewModel.getAlertState().value = null
        // Title taken beforehand, to show that the failed update changed nothing on the server.
        val before = roomName(101)
        viewModel.setRoomTitle("")
        viewModel.updateRoomDetail(context) { }
        settle { viewModel.getAlertState().value != null }
        assertEquals("room_title is required (400)", viewModel.getAlertState().value?.message)
        assertEquals(before, roomName(101))
    }

    @Test
    fun theOwnerTurnsThePasscodeOffAndTheServerOpensTheRoom() {
        var finished = 0
        viewModel.setNewPassword("246810")
        viewModel.setPasswordEnabled(true)
        viewModel.updateRoomDetail(context) { finished++ }
        settle { finished == 1 || viewModel.getAlertState().value != null }
        // is_passcode_protected is a number: 1 after this save, 0 after the next.
        assertEquals(1, passcodeProtected(101))

        // Protection switched off, the passcode text left as it is
        viewModel.setPasswordEnabled(false)
        // The draft keeps the passcode text "246810"; only the switch differs from the first save.
        viewModel.updateRoomDetail(context) { finished++ }
        settle { finished == 2 || viewModel.getAlertState().value != null }
        // 2 shows that both saves ran their callback and that neither ended on an alert.
        assertEquals(2, finished)
        assertEquals(0, passcodeProtected(101))
    }

    private fun passcodeProtected(id: Int) = runBlocking { openChatApi.getMyChatRoomDetails(id) }.body()!!.room_details.is_passcode_protected

    /**
     * Polls done for up to timeoutMs, running the main looper's queued tasks on each pass; on
     * timeout it returns quietly, so the caller's asserts report the failure.
     */
    private fun settle(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        // Runs what is already queued before the first check, so a condition that is already met
        // ends the wait at once.
        shadowOf(Looper.getMainLooper()).idle()
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // Sleeps in real time so network replies on other threads can arrive and post back to
            // the looper.
            Thread.sleep(20)
        }
        // A last idle runs anything posted by the work that made done true.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
