/*
 * Loads the open chat room list pages, the room search and the member's own rooms through their
 * view models and repositories, against the local StubServer. setUp clears any earlier
 * HanaDatabase, creates a fresh one, starts the server on a free port and sets server.OPEN_CHAT
 * before ServedClients is built, so the OPEN_CHAT client it hands out points at that port.
 * tearDown undoes all of it, including server.GW, which only the last test sets. Work done on
 * background coroutines is checked through await, which polls instead of blocking on the view
 * model.
 */
package openchat.chatroomlist

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingSource
import androidx.test.core.app.ApplicationProvider
import app.chat.AllChatRoomEntity
import app.constant.OpenChatConstants.RoomListSort
import app.di.ServedClients
import app.navigation2.TypedDestination
import app.openchat4.OpenChatPreference
import app.openchat.push.OpenChatApi
import chatroom.Region
import com.cylevo.dotcom.database.HanaDatabase
import dagger.Lazy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import openchat.repository.AllRoomListRepositoryImpl
import openchat.repository.OpenChatRoomSearchRepositoryImpl
import openchat.repository.ParticipatingChatListRepositoryImpl
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/**
 * All rooms and room search: the view models with their repositories on the
 * OPEN_CHAT client, against the stand-in server (data/openchat.json: six rooms, two with a passcode).
 */
@RunWith(RobolectricTestRunner::class)
class OpenChatRoomListsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var port = 0
    private lateinit var api: OpenChatApi

    @Before
    fun setUp() {
        // Done first as well, in case an earlier test left the singleton open.
        forgetDatabase()
        HanaDatabase.getOrCreateDatabase(context)
        port = StubServer.start(0)
        System.setProperty("server.OPEN_CHAT", "http://127.0.0.1:$port/")
        api = ServedClients(context).openChatApi
    }

    @After
    fun tearDown() {
        System.clearProperty("server.OPEN_CHAT")
        System.clearProperty("server.GW")
        StubServer.stop(port)
        forgetDatabase()
    }

    private fun forgetDatabase() {
        // Reaches the private static instance field by reflection; it is closed and set to null so
        // getOrCreateDatabase builds a new one, and the "hana-db" file is deleted so no keywords
        // carry over.
        val field = HanaDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (field.get(null) as HanaDatabase?)?.close()
        field.set(null, null)
        context.deleteDatabase("hana-db")
    }

    /**
     * Builds a new PageSource for each call and returns its load result together with the last
     * total passed to the callback; total stays -1 when the callback never runs.
     */
    private fun page(sort: String, filterFlag: Int = 0, keyword: String = "", key: Int? = null, size: Int = 20): Pair<PagingSource.LoadResult<Int, AllChatRoomEntity>, Int> {
        var total = -1
        val source = AllChatListViewModel.PageSource(AllRoomListRepositoryImpl(Lazy { api }), filterFlag, sort, { total = it }, mutableStateOf(keyword))
        // A null key asks for the first page (Refresh); a key asks for that page number (Append).
        // Placeholders are off.
        val params: PagingSource.LoadParams<Int> = if (key == null) PagingSource.LoadParams.Refresh(null, size, false) else PagingSource.LoadParams.Append(key, size, false)
        return runBlocking { source.load(params) } to total
    }

    @Test
    fun allRoomsComeSortedFilteredAndPaged() {
        // Six rooms in pages of four: page 1 holds four and points to page 2; page 2 holds the
        // last two, points back to 1 and has no next key.
        val (popular, total) = page(RoomListSort.POPULAR.value, size = 4)
        popular as PagingSource.LoadResult.Page
        // "noisy": most members first; six rooms in pages of four
        assertEquals(listOf(102, 104, 101, 106), popular.data.map { it.id })
        assertEquals(6, total)
        assertNull(popular.prevKey)
        assertEquals(2, popular.nextKey)
        val (second, _) = page(RoomListSort.POPULAR.value, key = 2, size = 4)
        second as PagingSource.LoadResult.Page
        assertEquals(listOf(103, 105), second.data.map { it.id })
        assertEquals(1, second.prevKey)
        assertNull(second.nextKey)

        // "hot": newest room first; the filter keeps only passcode rooms, the keyword matches the city
        val (latest, _) = page(RoomListSort.LATEST.value, filterFlag = 1)
        assertEquals(listOf(105, 103), (latest as PagingSource.LoadResult.Page).data.map { it.id })
        val (paris, parisTotal) = page(RoomListSort.RECENT_CHAT.value, keyword = "Paris")
        assertEquals(listOf(101, 105), (paris as PagingSource.LoadResult.Page).data.map { it.id })
        // The total follows the keyword, 2 rather than 6, so it is the count of matching rooms.
        assertEquals(2, parisTotal)
    }

    @Test
    fun aFailedResponseBecomesALoadError() {
        // The stand-in answers 400 to a sort it does not know; the repository has no body to map.
        val (result, total) = page("not-a-sort")
        assertTrue(result is PagingSource.LoadResult.Error)
        // Still -1: the total callback never ran for the failed load.
        assertEquals(-1, total)
    }

    @Test
    fun initialDataSetsKeywordAndSortOnce() {
        val viewModel = AllChatListViewModel(AllRoomListRepositoryImpl(Lazy { api }))
        viewModel.applyInitialData(TypedDestination.AllChatListData(RoomListSort.LATEST, Region(7, "Osaka", "Japan")))
        // The second call is ignored; only the first one sets the keyword (the region's city,
        // Osaka) and the sort.
        viewModel.applyInitialData(TypedDestination.AllChatListData(RoomListSort.POPULAR, Region(8, "Paris", "France")))
        assertEquals("Osaka", viewModel.searchKeyword.value)
        assertEquals(RoomListSort.LATEST, viewModel.sortType.value)
    }

    /**
     * Polls read every 50 ms for up to 5 s and returns the last value even when done never became
     * true, so the assertion that follows shows the real value instead of failing on a timeout.
     */
    private fun <T> await(read: () -> T, done: (T) -> Boolean): T {
        val until = System.currentTimeMillis() + 5000
        var value = read()
        while (!done(value) && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            value = read()
        }
        return value
    }

    @Test
    fun roomSearchSuggestsKeepsRecentKeywordsAndShowsBanners() {
        val repository = OpenChatRoomSearchRepositoryImpl(Lazy { api })
        val viewModel = OpenChatRoomSearchViewModel(repository)

        // Input is capped at 30 characters; the capped text is looked up after the debounce.
        viewModel.onTextChanged(TextFieldValue("pa" + " ".repeat(40)))
        // 42 characters in, 30 kept.
        assertEquals(30, viewModel.searchTextState.value.text.length)
        // The shorter text replaces the capped one, and only this one is looked up once the
        // debounce has passed.
        viewModel.onTextChanged(TextFieldValue("pa"))
        val suggestions = await({ viewModel.autoSearchResult.value }) { it != null }
        assertEquals(listOf("Paris", "Paris travellers", "Paris museum pass"), suggestions!!.data.map { it.keyword })

        viewModel.getBannerAndRecommendKeyword()
        val banners = await({ viewModel.banners.value }) { it.isNotEmpty() }
        assertEquals(listOf("https://www.travel.example/event/openchat", "https://www.travel.example/event/winter"), banners.map { it.landingUrl })
        // The keywords are set just after the banners, on the same background thread.
        assertEquals(listOf("Paris", "Tokyo", "Family trip"), await({ viewModel.recommendKeywords.value }) { it.isNotEmpty() }.map { it.name })

        // Recent keywords: at most five, newest first; one can be deleted, then all.
        for (keyword in listOf("a", "b", "c", "d", "e", "f")) {
            // Each insert is awaited before the next one, and the 5 ms pause keeps the inserts
            // apart, since the newest-first order checked below follows insert order.
            viewModel.insertSearchWord(keyword)
            await({ runBlocking { repository.observeRecentKeywords().first() }.map { it.keyword } }) { keyword in it }
            Thread.sleep(5)
        }
        val recent = await({ runBlocking { repository.observeRecentKeywords().first() }.map { it.keyword } }) { it.size == 5 }
        // Six inserted with a limit of five, so the oldest, "a", is gone.
        assertEquals(listOf("f", "e", "d", "c", "b"), recent)
        viewModel.deleteSingleKeyword(app.search.dao.KeywordItem("d"))
        assertEquals(listOf("f", "e", "c", "b"), await({ runBlocking { repository.observeRecentKeywords().first() }.map { it.keyword } }) { "d" !in it })
        viewModel.deleteAllKeywords()
        assertTrue(await({ runBlocking { repository.observeRecentKeywords().first() } }) { it.isEmpty() }.isEmpty())
    }

    @Test
    fun myRoomsShowWhenTheMemberComesBackToTheEmptyList() {
        // The login client reads server.GW, so it must point at the same local server.
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        val clients = ServedClients(context)
        // Starts signed out, so the first loadOrRefresh finds no member.
        clients.authLocal.clear()
        val viewModel = ParticipatingChatListViewModel(context, ParticipatingChatListRepositoryImpl(Lazy { clients.openChatApi }), clients.authApi, OpenChatPreference(context))
        try {
            // Opened before signing in: nothing loads (the member is sent to the login), the list stays empty
            viewModel.loadOrRefresh()
            // Waits until the view model's scope has no child jobs left, meaning the work launched
            // by loadOrRefresh has finished.
            await({ viewModel.viewModelScope.coroutineContext.job.children.none() }) { it }
            clients.logIn()
            // Back to the list, signed in: it is reloaded (loadAll) while it is still empty
            viewModel.loadOrRefresh()
            await({ viewModel.viewModelScope.coroutineContext.job.children.none() }) { it }
            // Rooms keep the order the server lists them in.
            assertEquals(listOf(102, 101, 103), viewModel.chatRooms.map { it.roomId })
            // Signing in between the two calls leaves no dialog open.
            assertNull(viewModel.dialogState.value)
        } finally {
            // Runs even when an assertion fails, so the default bus holds no reference to this
            // view model afterwards.
            EventBus.getDefault().unregister(viewModel)
        }
    }
}
