/*
 * Checks ProfileViewModel's one-to-one chat room lookup and creation against a local StubServer,
 * through ChatDetailRepositoryImpl on the OPEN_CHAT client. setUp points both server properties at
 * the server and clears stored auth without logging in. check and create turn the view model's
 * success and error callbacks into one value through a CompletableFuture. A test then compares a
 * plain result: a found flag with a room id, a CreateSingleChatroom, or Failed carrying the error
 * message.
 */
package app.chatroom2

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.di.ServedClients
import app.navigation2.TypedDestination
import app.openchat.push.OpenChatApi
import chatroom.CreateSingleChatroom
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import openchat.repository.ChatDetailRepositoryImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/**
 * One-to-one chat from a member's profile: ProfileViewModel with ChatDetailRepositoryImpl on
 * the OPEN_CHAT client against the stand-in server's single-chatroom check and create.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var port = 0
    private lateinit var openChatApi: OpenChatApi
    private lateinit var repository: ChatDetailRepositoryImpl

    /**
     * Wraps the error callback's message, so a failure never equals a success value and compares
     * by message; the message is null when the server is down.
     */
    private data class Failed(val message: String?)

    @Before
    fun setUp() {
        port = StubServer.start(0)
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        System.setProperty("server.OPEN_CHAT", "http://127.0.0.1:$port")
        val clients = ServedClients(context)
        clients.authLocal.clear()
        openChatApi = clients.openChatApi
        /**
         * The same client fills both repository parameters.
         */
        repository = ChatDetailRepositoryImpl(openChatApi, openChatApi)
    }

    @After
    fun tearDown() {
        System.clearProperty("server.GW")
        System.clearProperty("server.OPEN_CHAT")
        StubServer.stop(port)
    }

    /** The profile as the chat room's member list hands it over. */
    private fun profile(roomId: Int, userId: Int, name: String) = ProfileViewModel(repository).apply {
        // Only the room, user and name vary between profiles; the other fields stay fixed.
        applyProfile(TypedDestination.ProfileData(roomId, userId, name, "", 0, false, "member", false))
    }

    private fun check(viewModel: ProfileViewModel): Any? {
        val result = CompletableFuture<Any?>()
        // Whichever callback fires first completes the future, and CompletableFuture ignores any
        // later completion.
        viewModel.checkSingleChatroom({ found, roomId -> result.complete(found to roomId) }, { result.complete(Failed(it)) })
        // Throws TimeoutException after 10 seconds if neither callback fires, which fails the
        // test.
        return result.get(10, TimeUnit.SECONDS)
    }

    private fun create(viewModel: ProfileViewModel): Any? {
        val result = CompletableFuture<Any?>()
        viewModel.createSingleChatroom({ result.complete(it) }, { result.complete(Failed(it)) })
        return result.get(10, TimeUnit.SECONDS)
    }

    @Test
    fun aOneToOneRoomIsFoundOnlyOnceItHasBeenCreated() {
        val jun = profile(101, 1002, "Jun")
        // Before creation, the lookup reports not found with room id 0.
        assertEquals(false to 0, check(jun))

        val room = create(jun) as CreateSingleChatroom
        assertEquals("Jun", room.roomName)
        assertEquals(1002, room.userId)
        // After creation, the lookup returns the id that the create response gave.
        assertEquals(true to room.roomId, check(jun))

        // My chats list it under its group room.
        val singles = runBlocking { openChatApi.getMySingleChatRooms(101, 10, 0) }.body()!!
        // Listing for group room 101 returns only the newly created room.
        assertEquals(listOf(room.roomId), singles.userChatRooms!!.map { it.roomId })
    }

    @Test
    fun knownRoomsAreFoundAndFailuresReachTheErrorCallback() {
        // The shipped one-to-one room with Mina in room 102.
        assertEquals(true to 5001, check(profile(102, 1001, "Mina")))

        val sora = profile(101, 1003, "Sora")
        assertTrue(create(sora) is CreateSingleChatroom)
        // A second create for the same member is refused, and the server's message and status
        // reach the error callback as text.
        assertEquals(Failed("the one-to-one room already exists (409)"), create(sora))
        assertEquals(Failed("no room 999 (404)"), check(profile(999, 1003, "Sora")))

        // With the server stopped, both calls get no response and the error callback receives
        // null.
        StubServer.stop(port)
        assertEquals(Failed(null), check(sora))
        assertEquals(Failed(null), create(profile(101, 1002, "Jun")))
    }
}
