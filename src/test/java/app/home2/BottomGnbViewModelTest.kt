/*
 * Checks that BottomGnbViewModel turns a selected tab into a MOVE HanaEvent on the default
 * EventBus. A search action opens SearchFragment, and a tab with only a URL opens WebViewFragment
 * with that URL and sets it as the current URL. The test class subscribes itself in setUp and
 * records every HanaEvent posted, and tearDown unregisters it and the view model.
 */
package app.home2

import androidx.test.core.app.ApplicationProvider
import app.ui.fragment.WebViewFragment
import app.util.AppPreferences
import belnefen.InitAppMedia
import belnefen.InitAppTabBarMenu
import event2.HanaEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import search.SearchFragment

@RunWith(RobolectricTestRunner::class)
class BottomGnbViewModelTest {

    private val posted = mutableListOf<HanaEvent>()
    private lateinit var viewModel: BottomGnbViewModel

    /**
     * EventBus delivers on the posting thread by default, so the event is recorded before
     * onTabSelected returns.
     */
    @Subscribe
    fun onEvent(event: HanaEvent) {
        posted += event
    }

    @Before
    fun setUp() {
        EventBus.getDefault().register(this)
        viewModel = BottomGnbViewModel(AppPreferences(ApplicationProvider.getApplicationContext()))
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().unregister(viewModel)
    }

    /**
     * The id also fills the last constructor argument, and the image media has an empty source.
     */
    private fun tab(id: String, targetAction: String, targetUrl: String) =
        InitAppTabBarMenu(id, InitAppMedia("IMAGE", ""), targetAction, targetUrl, id)

    @Test
    fun searchTabMovesToTheSearchFragment() {
        viewModel.onTabSelected(tab("search", targetAction = "search", targetUrl = ""))

        // single() fails unless exactly one event was posted.
        val move = posted.single()
        assertEquals(HanaEvent.MoveCommand.MOVE, move.command)
        assertEquals(SearchFragment::class.java, move.getAny(HanaEvent.FRAGMENT_KEY))
    }

    @Test
    fun webTabOpensItsUrlInTheWebView() {
        val url = "https://apptour.travel.example/mypage"
        viewModel.onTabSelected(tab("mypage", targetAction = "", targetUrl = url))

        val move = posted.single()
        assertEquals(HanaEvent.MoveCommand.MOVE, move.command)
        assertEquals(WebViewFragment::class.java, move.getAny(HanaEvent.FRAGMENT_KEY))
        assertEquals(url, move.getString(HanaEvent.URL_KEY))
        // The tab's target becomes the current URL, which the bar's selection reads.
        assertEquals(url, viewModel.currentUrl.value)
    }
}
