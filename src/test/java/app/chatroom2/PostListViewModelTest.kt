/*
 * Checks that PostListViewModel pages a room's notices from the local StubServer newest first,
 * drops a selected notice, and leaves the list in its error state when the server cannot be
 * reached. setUp points the GW and OPEN_CHAT properties at the port StubServer.start returns,
 * clears stored auth and signs in through ServedClients. Notices collects the view model's paging
 * data on the shared Main scope. settle pumps the Robolectric main looper until a condition holds.
 */
package app.chatroom2

import android.content.Context
import android.os.Looper
import androidx.paging.LoadState
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.test.core.app.ApplicationProvider
import app.navigation2.TypedDestination
import app.openchat.push.OpenChatApi
import chatroom.NoticeData
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import openchat.repository.PostListRepositoryImpl
import app.di.ServedClients
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * A room's notices (the post list): PostListViewModel with PostListRepositoryImpl on the
 * OPEN_CHAT client, against the stand-in server's notice-list, read the way the list screen pages it.
 */
@RunWith(RobolectricTestRunner::class)
class PostListViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var port = 0
    private lateinit var openChatApi: OpenChatApi
    /**
     * Its coroutines run as the main looper is idled; tearDown cancels it so no collector outlives
     * the test.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    @Before
    fun setUp() {
        port = StubServer.start(0)
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        System.setProperty("server.OPEN_CHAT", "http://127.0.0.1:$port")
        val clients = ServedClients(context)
        // Cleared before logIn so no earlier session is left in the preferences.
        clients.authLocal.clear()
        openChatApi = clients.openChatApi
        clients.logIn()
    }

    @After
    fun tearDown() {
        scope.cancel()
        System.clearProperty("server.GW")
        System.clearProperty("server.OPEN_CHAT")
        StubServer.stop(port)
    }

    /** Presents the view model's notice list as the list screen's paging items do. */
    private inner class Notices(viewModel: PostListViewModel) : PagingDataPresenter<NoticeData>() {
        /**
         * Overwritten by each refresh state the presenter reports; the failure test waits for it
         * to become Error.
         */
        var refresh: LoadState = LoadState.Loading
        /**
         * Item-level change events are ignored; the tests read snapshot() instead.
         */
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<NoticeData>) = Unit

        init {
            // collectLatest cancels the previous collectFrom when noticeList emits a new
            // PagingData.
            scope.launch { viewModel.noticeList.collectLatest { collectFrom(it) } }
            // loadStateFlow can emit null before any load states exist, hence the let.
            scope.launch { loadStateFlow.collect { it?.let { states -> refresh = states.refresh } } }
        }

        fun messages() = snapshot().items.map { it.message }
    }

    private fun postList(roomId: Int): PostListViewModel {
        // The room comes from the server, so init gets the same room details the list screen would
        // pass; body()!! fails the test if no body is returned.
        val room = runBlocking { openChatApi.getMyChatRoomDetails(roomId) }.body()!!.room_details
        return PostListViewModel(PostListRepositoryImpl(Lazy { openChatApi }))
            .apply { init(TypedDestination.PostListData(room, isOwner = true, showingNoticeId = 0L)) }
    }

    @Test
    fun aRoomsNoticesListNewestFirstAndAChosenOneIsHidden() {
        val viewModel = postList(101)
        val notices = Notices(viewModel)
        settle { notices.snapshot().items.size == 3 }
        assertEquals(
            listOf("Bakery tip: Rue Cler. (4)", "Metro line 1 is running again. (3)", "The queue is short after 4pm. (2)"),
            notices.messages()
        )

        // Index 1 is the notice marked (3); once selected, the list settles at two items, and the
        // other two keep their order.
        viewModel.selectId(notices.snapshot().items[1].noticeId)
        settle { notices.snapshot().items.size == 2 }
        assertEquals(listOf("Bakery tip: Rue Cler. (4)", "The queue is short after 4pm. (2)"), notices.messages())
    }

    @Test
    fun aFailedResponseLeavesTheListInItsErrorState() {
        val viewModel = postList(102)
        // Stopped after the room details are fetched but before Notices starts collecting, so only
        // the page load fails.
        StubServer.stop(port)
        val notices = Notices(viewModel)
        settle { notices.refresh is LoadState.Error }

        assertTrue(notices.refresh is LoadState.Error)
        assertEquals(0, notices.snapshot().items.size)
    }

    /**
     * Idles the main looper before, during and after polling, because Robolectric runs posted
     * main-thread work only when idled, while the 20 ms sleeps give the HTTP calls time. On
     * timeout it returns quietly and the assertions after it fail.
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
