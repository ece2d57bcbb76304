/*
 * Drives the search home's view model end to end under Robolectric. Each test wires
 * SearchViewModel to a SearchHomeRepositoryImpl whose HTTP clients point at a local StubServer,
 * and recent searches go to a newly created HanaDatabase. setUp works in a fixed order: reset the
 * device and database, start the server on the class-wide port, point the server properties at it,
 * open an anonymous session and load the init data, then build the repository and view model and
 * register for EventBus events. Assertions read the view model's state after awaitUntil pumps the
 * main looper, and navigation is checked through the HanaEvents that onEvent collects. tearDown
 * undoes every global that setUp touched.
 */
package searchhome2

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.auth3.RequestLogin
import app.di.NetworkModule
import app.di.ServedClients
import app.repository.CynoDorRepositoryImpl
import app.searchhome2.SearchHomeRepositoryImpl
import app.ui.fragment.WebViewFragment
import app.util.AppPreferences
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.ProgramStartTest
import com.cylevo.dotcom.database.HanaDatabase
import dagger.Lazy
import event2.HanaEvent
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import search2.SearchCategory
import search2.SearchHomeEvent
import search3.RecommendItem
import stubs.server.StubServer
import java.time.Duration

/**
 * The search home: SearchViewModel with SearchHomeRepositoryImpl against the stand-in server
 * (data/search.json), recent searches in the Room database HanaDatabase.
 */
@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var viewModel: SearchViewModel
    /**
     * Every HanaEvent posted on the default EventBus while this test object is registered, in
     * posting order; opened() reads the page navigations from it.
     */
    private val posted = mutableListOf<HanaEvent>()

    /**
     * EventBus calls this for each posted HanaEvent, but only between register in setUp and
     * unregister in tearDown.
     */
    @Subscribe
    fun onEvent(event: HanaEvent) {
        posted += event
    }

    @Before
    fun setUp() {
        ProgramStartTest.prepareDevice()
        // Closes and deletes any database a previous test left, so getOrCreateDatabase below
        // builds an empty one and recent searches never carry over between tests.
        forgetDatabase()
        HanaDatabase.getOrCreateDatabase(context)
        // Restarted on the same port that pickPort chose once for the class; see the note on port.
        StubServer.start(port)
        // Both the gateway and the log server resolve to the local server, and both are set before
        // ServedClients is built below, so the clients' first requests go there.
        for (server in listOf("GW", "HANA_LOG_URL")) System.setProperty("server.$server", "http://127.0.0.1:$port")
        val preferences = AppPreferences(context)
        val clients = ServedClients(context)
        // the anonymous session that the splash opens
        runBlocking { clients.authRemote.requestLogin(RequestLogin(issueType = "ANONYMOUS", from = RequestLogin.LoginFrom.SplashEntry), true) }
        // the init data carries the search result page's URL
        AppGlobals.versionInfo = runBlocking { clients.api.getAppInit(hashMapOf()) }.body()!!.initAppData
        // The same authApi instance goes to the repository, to CynoDorRepositoryImpl and to the
        // view model, so all of them see the session opened above.
        val authUser = clients.authApi
        val repository = SearchHomeRepositoryImpl(
            Lazy { clients.api }, Lazy { authUser }, CynoDorRepositoryImpl(NetworkModule.provideCynoDorService(), authUser), preferences
        )
        viewModel = SearchViewModel(repository, preferences, authUser)
        // From here on, every posted event lands in posted.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        // Without this, the default EventBus keeps this test object registered, and it would keep
        // collecting events while later tests run.
        EventBus.getDefault().unregister(this)
        System.clearProperty("server.GW")
        System.clearProperty("server.HANA_LOG_URL")
        StubServer.stop(port)
        // versionInfo is global and set in setUp; clearing it keeps one test's init data from
        // reaching the next.
        AppGlobals.versionInfo = null
        forgetDatabase()
    }

    /**
     * Works by reflection on the static instance field: closes the held database if there is one
     * (there is none on the first run), clears the field, then deletes the hana-db file so the
     * next open starts empty.
     */
    private fun forgetDatabase() {
        // getOrCreateDatabase keeps its first instance for the process; each test starts without one
        val field = HanaDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (field.get(null) as HanaDatabase?)?.close()
        field.set(null, null)
        context.deleteDatabase("hana-db")
    }

    /** Runs the main looper (and its clock, for the autocomplete's debounce) until [done] holds. */
    private fun awaitUntil(done: () -> Boolean) {
        // At most 200 rounds, each advancing the looper clock 50 ms and sleeping 20 ms for real:
        // up to 10 s of looper time and 4 s of real time. The real sleep lets work on other
        // threads, such as HTTP calls and Room writes, finish.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
        // If done never held, a last idle runs whatever is due, and the caller's assertions then
        // report the failure. anEmptyKeywordIsNeitherSearchedNorKept passes a condition that is
        // always false to wait the full time.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * URLs of every MOVE event that targets WebViewFragment, in posting order; events without a
     * URL string are dropped.
     */
    private fun opened(): List<String> = posted
        .filter { it.command == HanaEvent.MoveCommand.MOVE && it.getAny(HanaEvent.FRAGMENT_KEY) == WebViewFragment::class.java }
        .mapNotNull { it.getString(HanaEvent.URL_KEY) }

    @Test
    fun searchHomeLoadsEverySectionFromTheServer() {
        viewModel.loadAllData()
        // The product state is awaited together with the progress flag, so the other sections are
        // read only after loading has ended.
        awaitUntil { viewModel.getRecommendProductState().value != null && !viewModel.getProgressState().value }

        assertEquals(listOf("Spring sale on Japan tours", "Hotel week"), viewModel.getTopItemList().value.map { it.title })
        val popular = viewModel.getPopularKeywordState().value!!
        assertEquals("Osaka", popular.popularWordListValue.first().keywordValue)
        // Ten popular keywords and ten hashtags, exactly as served.
        assertEquals(10, popular.popularWordListValue.size)
        assertEquals(10, popular.hashtagList.size)
        assertEquals("Trips people search for now", viewModel.getRecommendedTitle().value)
        assertEquals(4, viewModel.getThemeList().value!!.size)
        // only the exhibitions of kind SWD02 (display type M), in their order
        assertEquals(
            listOf("Early summer Japan deals", "Family resorts in Southeast Asia", "Europe in autumn"),
            viewModel.getExhibitionList().value!!.map { it.srwrNm }
        )

        val products = viewModel.getRecommendProductState().value!!
        // RT1 is the theme of the first load; the refresh test expects the next theme to be RT2.
        assertEquals("RT1", products.themeId)
        // the cruise has no known product type and is left out
        assertEquals(listOf("P1001", "H2001", "L3001"), products.dataList.map { it.commonData.prodCd })
        val pkg = products.dataList[0] as RecommendItem.Package
        // Only the end of the logo URL is compared, so the check does not depend on the host in
        // front of it.
        assertTrue(pkg.depAirLogoImage!!.endsWith("/usr/static/img/airline/KE.png"))
        assertEquals("Osaka", (products.dataList[1] as RecommendItem.Hotel).cityNm)
        assertEquals("Where would you like to go?", viewModel.hintText.value)
        // After a successful load the tooltip shows; the refresh and server-down tests expect it
        // hidden.
        assertTrue(viewModel.tooltipVisible().value)
    }

    @Test
    fun refreshMovesToTheNextThemeOfRecommendedProducts() {
        viewModel.loadAllData()
        awaitUntil { viewModel.getRecommendProductState().value != null && !viewModel.getProgressState().value }

        // Refresh is given the current state, with theme RT1; the state that follows should carry
        // RT2 and other products.
        viewModel.onEvent(SearchHomeEvent.Refresh(viewModel.getRecommendProductState().value!!))
        // A refresh is tracked by its own loading flag, not by the home's progress flag.
        awaitUntil { viewModel.getRecommendProductState().value?.themeId == "RT2" && !viewModel.getOtherRecommendLoading().value }

        assertEquals("RT2", viewModel.getRecommendProductState().value!!.themeId)
        assertEquals(listOf("P1002", "H2002"), viewModel.getRecommendProductState().value!!.dataList.map { it.commonData.prodCd })
        assertTrue(!viewModel.tooltipVisible().value)
    }

    @Test
    fun typingAKeywordSuggestsMatchingEntriesWithTheMatchHighlighted() {
        // Setting the flow's value stands for typing; the debounce only passes once awaitUntil
        // advances the main looper's clock.
        viewModel.searchQueryFlow.value = "osaka"
        awaitUntil { viewModel.getAutoCompleteList().value != null }

        val items = viewModel.getAutoCompleteList().value!!
        assertEquals(
            listOf("Osaka", "Osaka Castle", "Namba Station Hotel Osaka", "Osaka and Kyoto 4 days"),
            items.map { it.textValue }
        )
        // Only the matched part of the text is wrapped in em tags, keeping the case of the served
        // text.
        assertEquals("<em>Osaka</em> Castle", items[1].highlightText)
        // The first suggestion carries sub entries of types hotel and tour.
        assertEquals(listOf("hotel", "tour"), items[0].subDataList!!.map { it.typeValue })

        // clearing the field takes the suggestions away again
        viewModel.searchQueryFlow.value = ""
        // An empty query gives null, while a query that matches nothing gives an empty list (next
        // test); the two cases are checked differently.
        awaitUntil { viewModel.getAutoCompleteList().value == null }
        assertNull(viewModel.getAutoCompleteList().value)
    }

    @Test
    fun aKeywordWithoutMatchesSuggestsNothing() {
        viewModel.searchQueryFlow.value = "zanzibar"
        awaitUntil { viewModel.getAutoCompleteList().value != null }
        // A query with no match yields an empty list rather than null, which is what lets the wait
        // above end.
        assertEquals(emptyList<Any>(), viewModel.getAutoCompleteList().value)
    }

    @Test
    fun aSearchIsKeptAsRecentAndOpensItsResultPage() {
        // search both stores the keyword as recent and posts a move to the result page.
        viewModel.search("Danang")
        awaitUntil { viewModel.getRecentSearchWords().value.isNotEmpty() }

        assertEquals(listOf("Danang"), viewModel.getRecentSearchWords().value)
        // single() also proves that exactly one page was opened.
        val url = Uri.parse(opened().single())
        // Without its query, the URL equals the result page's base address; the keyword travels as
        // the keyword parameter.
        assertEquals("https://apptour.travel.example/search", url.buildUpon().clearQuery().build().toString())
        assertEquals("Danang", url.getQueryParameter("keyword"))

        // a popular keyword goes with its category
        viewModel.onEvent(SearchHomeEvent.OpenSearchResult("Osaka", SearchCategory.POPULAR))
        awaitUntil { viewModel.getRecentSearchWords().value.size == 2 }
        // A keyword from the POPULAR category also adds keywordCateg with the value PSHO.
        assertEquals("PSHO", Uri.parse(opened().last()).getQueryParameter("keywordCateg"))
    }

    @Test
    fun anEmptyKeywordIsNeitherSearchedNorKept() {
        // Blank and empty input go through both entry points; awaitUntil { false } then waits the
        // full rounds, so a late save or navigation would still show up.
        viewModel.search("   ")
        viewModel.submitSearch("")
        awaitUntil { false }

        assertTrue(opened().isEmpty())
        // The table is read directly, not only the view model's list.
        assertTrue(runBlocking { HanaDatabase.requireDatabase().getHomeTabDao().getAll() }.isEmpty())
    }

    @Test
    fun recentSearchesAreKeptInRoomNewestFirstAndCanBeDeleted() {
        listOf("Tokyo", "Paris", "Guam").forEach {
            viewModel.submitSearch(it)
            // Each submit is awaited before the next one, so the saves happen in a known order.
            awaitUntil { viewModel.getRecentSearchWords().value.firstOrNull() == it }
            Thread.sleep(5) // distinct timestamps
        }
        // searching a keyword again moves it to the front instead of adding it twice
        viewModel.submitSearch("Tokyo")
        awaitUntil { viewModel.getRecentSearchWords().value.firstOrNull() == "Tokyo" }
        // Tokyo moves to the front, and the rest keep newest-first order: Guam, then Paris.
        assertEquals(listOf("Tokyo", "Guam", "Paris"), viewModel.getRecentSearchWords().value)
        // The DAO's getAll returns the same newest-first order, so the view model's list mirrors
        // the table.
        assertEquals(listOf("Tokyo", "Guam", "Paris"), runBlocking { HanaDatabase.requireDatabase().getHomeTabDao().getAll() }.map { it.keyword })

        // Delete removes one keyword by its text.
        viewModel.onEvent(SearchHomeEvent.Delete("Guam"))
        awaitUntil { viewModel.getRecentSearchWords().value.size == 2 }
        assertEquals(listOf("Tokyo", "Paris"), viewModel.getRecentSearchWords().value)

        // Reset removes every recent search, in the table as well.
        viewModel.onEvent(SearchHomeEvent.Reset)
        awaitUntil { viewModel.getRecentSearchWords().value.isEmpty() }
        assertTrue(runBlocking { HanaDatabase.requireDatabase().getHomeTabDao().getAll() }.isEmpty())
    }

    @Test
    fun onlyTheTenNewestRecentSearchesAreKept() {
        (1..12).forEach {
            viewModel.submitSearch("city$it")
            awaitUntil { viewModel.getRecentSearchWords().value.firstOrNull() == "city$it" }
            Thread.sleep(5)
        }
        // Twelve saves against a limit of ten: city12 down to city3 remain, and city1 and city2
        // drop out as the oldest.
        assertEquals((12 downTo 3).map { "city$it" }, viewModel.getRecentSearchWords().value)
    }

    /**
     * With a valid session. Without one, each call's GwInterceptor blocks its OkHttp thread on the session's renewal,
     * whose own call then waits for a free thread of the same client (five per host): the five calls of the search home
     * and a renewal that fails once (the server down) leave every call waiting (README, "Build and test").
     */
    @Test
    fun withTheServerDownEverySectionStaysEmptyAndTheProductsShowTheirErrorState() {
        // Stopped after setUp, so the session and init data from setup are in place and only the
        // home's own calls fail.
        StubServer.stop(port)
        viewModel.loadAllData()
        awaitUntil { viewModel.getRecommendProductState().value != null && !viewModel.getProgressState().value }

        val products = viewModel.getRecommendProductState().value!!
        // A failed load still sets a product state, with a null theme and no items, which is what
        // lets the wait above end.
        assertNull(products.themeId)
        assertTrue(products.dataList.isEmpty())
        assertTrue(viewModel.getTopItemList().value.isEmpty())
        assertNull(viewModel.getPopularKeywordState().value)
        // No tooltip after a failed load.
        assertTrue(!viewModel.tooltipVisible().value)

        // typing suggests nothing instead of failing
        viewModel.searchQueryFlow.value = "osaka"
        awaitUntil { viewModel.getAutoCompleteList().value != null }
        // A failed autocomplete call also yields an empty list, not null.
        assertEquals(emptyList<Any>(), viewModel.getAutoCompleteList().value)
    }

    @Test
    fun closingTheTooltipKeepsItClosed() {
        viewModel.loadAllData()
        // The tooltip first has to appear from the load.
        awaitUntil { viewModel.tooltipVisible().value }
        assertTrue(!viewModel.isTooltipSuppressed())

        // dismissTooltip acts at once: the checks below run without pumping the looper.
        viewModel.dismissTooltip()

        assertTrue(!viewModel.tooltipVisible().value)
        assertTrue(viewModel.isTooltipSuppressed())
        // Dismissing the tooltip leaves the loaded products in place.
        assertNotNull(viewModel.getRecommendProductState().value)
    }

    companion object {
        /** One port for the class: the app's clients keep the address that they first reached. */
        private var port = 0

        @BeforeClass @JvmStatic
        fun pickPort() {
            // Port 0 lets the server pick a free port. It is stopped right away, and each setUp
            // restarts the server on that same number.
            port = StubServer.start(0)
            StubServer.stop(port)
        }
    }
}
