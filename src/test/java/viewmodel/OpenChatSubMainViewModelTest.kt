/*
 * Tests the open-chat sub-main view model against a StubServer reached through the OPEN_CHAT
 * server property. Each test builds its own view model with viewModel(), which wires the open-chat
 * Retrofit, API and repository. Construction alone starts the section loads, since the first test
 * only waits before reading the lists. waitFor alternates real sleeps with main-looper time, and
 * the last test checks a DTO mapping without any server.
 */
package viewmodel

import android.content.Context
import android.os.Looper.getMainLooper
import androidx.test.core.app.ApplicationProvider
import app.auth2.AuthLocalDataSource
import app.auth2.UserLocalDataSource
import app.chatroom.dto.PackageChatRoomsDto
import app.chatroom.dto.toPackageChatRooms
import app.di.NetworkModule
import app.util.AppPreferences
import com.google.gson.Gson
import dagger.Lazy
import java.util.concurrent.TimeUnit.MILLISECONDS
import kotlinx.coroutines.runBlocking
import openchat.repository.OpenChatMainScreenRepositoryImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * The open-chat sub-main: its view model with OpenChatMainScreenRepositoryImpl on
 * the OPEN_CHAT client, against the stand-in server (data/openchat.json, data/openchat-submain.json).
 */
@RunWith(RobolectricTestRunner::class)
class OpenChatSubMainViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var port = 0

    @Before
    fun setUp() {
        // A free port for each test; the property below has to be set before viewModel() builds
        // the client.
        port = StubServer.start(0)
        // Retrofit base URLs must end in a slash, hence the trailing one.
        System.setProperty("server.OPEN_CHAT", "http://127.0.0.1:$port/")
    }

    @After
    fun tearDown() {
        System.clearProperty("server.OPEN_CHAT")
        StubServer.stop(port)
    }

    private fun viewModel(): OpenChatMainViewModel {
        val authLocal = AuthLocalDataSource(AppPreferences(context))
        val api = NetworkModule.provideOpenChatApi(
            NetworkModule.provideOpenChatRetrofit(Lazy { error("not used by OPEN_CHAT") }, Lazy { authLocal }, Lazy { UserLocalDataSource() })
        )
        return OpenChatMainViewModel(OpenChatMainScreenRepositoryImpl(Lazy { api }), context)
    }

    /**
     * Checks done before each round, then sleeps 20 ms and advances the main looper 50 ms. The
     * default 200 rounds give up to 4 s of real sleep and 10 s of looper time, and the helper
     * returns without failing if done never holds.
     */
    private fun waitFor(rounds: Int = 200, done: () -> Boolean) {
        repeat(rounds) {
            if (done()) return
            Thread.sleep(20)
            shadowOf(getMainLooper()).idleFor(50, MILLISECONDS)
        }
    }

    @Test
    fun sectionsLoadFromTheServerAndNearMeFromALocation() {
        val vm = viewModel()
        waitFor { vm.tagList.value.isNotEmpty() }
        // popular: most members first (the cities: the members of their rooms); new: newest room first
        assertEquals(listOf(102, 104, 101, 106, 103, 105), vm.popularChatRoomList.value.map { it.id })
        // The new list runs from id 106 down to 101, newest room first.
        assertEquals(listOf(106, 105, 104, 103, 102, 101), vm.newChatRoomList.value.map { it.id })
        assertEquals(listOf("Tokyo", "Da Nang", "Paris", "Bangkok", "Osaka"), vm.popularCityList.value.map { it.cityName })
        assertEquals(listOf("Swiss Alps package, January", "Bali family package"), vm.pages.map { it.roomName })
        assertEquals(79, vm.currentPage.value)
        assertTrue(vm.keywordData.value?.keyword != null && vm.keywordData.value?.professional != null)
        assertEquals(listOf("Europe", "Japan", "Southeast Asia"), vm.tagList.value.map { it.name })

        // near Paris: 101 is one of my rooms, so only 105 is offered
        runBlocking { vm.loadNearChatRooms("48.8566", "2.3522") }
        waitFor { vm.loadingState.value == false }
        assertEquals("Paris", vm.regionName.value)
        assertEquals("France", vm.subtitleData.value)
        assertEquals(listOf(105), vm.chatRooms.value!!.map { it.id })
    }

    @Test
    fun aStoppedServerLeavesTheSectionsEmpty() {
        // Stopped before the view model exists, so every load fails from the start.
        StubServer.stop(port)
        val vm = viewModel()
        runBlocking { vm.loadNearChatRooms("48.8566", "2.3522") }
        // There is nothing to wait for: a constant false runs all 40 rounds, about 0.8 s of real
        // time and 2 s of looper time, so the failed calls can finish.
        waitFor(rounds = 40) { false }
        assertTrue(vm.popularChatRoomList.value.isEmpty() && vm.newChatRoomList.value.isEmpty() && vm.tagList.value.isEmpty())
        assertTrue(vm.pages.isEmpty())
        assertNull(vm.keywordData.value)
        // After failures the region name is empty, the room list is empty rather than null, and
        // loading is false.
        assertEquals("", vm.regionName.value)
        assertTrue(vm.chatRooms.value!!.isEmpty())
        assertEquals(false, vm.loadingState.value)
    }

    @Test
    fun packageRoomsWithoutTheirListStillGiveTheMemberCount() {
        // The JSON holds only cum_user_count: the missing room list maps to an empty list, and the
        // count is still read.
        val rooms = Gson().fromJson("""{"cum_user_count": 79}""", PackageChatRoomsDto::class.java).toPackageChatRooms()
        assertEquals(0 to 79, rooms.chatRoomList.size to rooms.cumUserCount)
    }
}
