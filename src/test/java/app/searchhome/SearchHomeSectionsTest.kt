/*
 * Renders single search-home composables in a plain ComponentActivity under Robolectric and taps
 * them through their semantics nodes, collecting every SearchHomeEvent a component hands to its
 * callback, in the order sent. Nodes are found by text, content description or test tag across the
 * activity's decor view. Each tap invokes the node's OnClick action directly and then calls idle.
 * A test must call show before any lookup, since the activity field is set there and closeActivity
 * tears it down after each test.
 */
package app.searchhome

import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.cylevo.dotcom.ProgramStartTest.Companion.idle
import com.cylevo.dotcom.ProgramStartTest.Companion.nodes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import search2.SearchCategory
import search2.SearchHomeEvent
import search3.SrwrMgmtList

/**
 * What the search home's sections send to the view model when tapped,
 * drawn in an activity.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class SearchHomeSectionsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Filled by the components' callbacks and compared as a whole list, so the order of taps is
     * the order expected.
     */
    private val sent = mutableListOf<SearchHomeEvent>()
    private lateinit var activity: ActivityController<ComponentActivity>

    private fun show(content: @Composable () -> Unit) {
        // Registers ComponentActivity with the package manager so Robolectric can start it.
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        activity.get().setContent(content = content)
        idle(200)
    }

    @After
    fun closeActivity() {
        // Tears down the activity that show built, then idles so pending work finishes before the
        // next test.
        activity.pause().stop().destroy()
        idle(200)
    }

    private fun all() = nodes(activity.get().window.decorView)

    private fun click(node: SemanticsNode) {
        // Invokes the click action directly instead of sending a touch; config[] throws if the
        // node has no click action at all.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle(100)
    }

    private fun clickText(text: String) =
        click(all().first { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true })

    /**
     * Null when no node has the tag, which the empty-list test relies on.
     */
    private fun tagged(tag: String) = all().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    @Test
    fun recentSearchesSearchAgainDeleteOneOrDeleteAll() {
        show { RecentSearchKeywordComponent(listOf("Tokyo", "Paris")) { sent += it } }

        // Tapping a keyword searches it again under SEARCH; the delete icon is then found by its
        // content description and delete-all by its tag.
        clickText("Paris")
        click(all().first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Delete Tokyo") == true })
        click(tagged("RSK::DeleteAll")!!)

        assertEquals(
            listOf(
                SearchHomeEvent.OpenSearchResult("Paris", SearchCategory.SEARCH),
                SearchHomeEvent.Delete("Tokyo"),
                SearchHomeEvent.Reset,
            ),
            sent
        )
    }

    @Test
    fun noRecentSearchesDrawNothing() {
        show { RecentSearchKeywordComponent(emptyList()) { sent += it } }
        assertEquals(null, tagged("RSK::DeleteAll"))
        // With an empty list nothing with text is drawn at all, not even a heading.
        assertTrue(all().none { it.config.getOrNull(SemanticsProperties.Text) != null })
    }

    @Test
    fun anExhibitionOpensItsPageOrSearchesItsTermAndOneWithoutLinkDoesNothing() {
        show {
            RecommendedExhibitionsComponent(
                listOf(
                    SrwrMgmtList(lnkSrwrNm = "https://apptour.travel.example/exhibit/japan-summer", srwrNm = "Early summer Japan deals"),
                    SrwrMgmtList(lnkSrwrNm = "family resort", srwrNm = "Family resorts in Southeast Asia"),
                    SrwrMgmtList(lnkSrwrNm = null, srwrNm = "Europe in autumn"),
                )
            ) { sent += it }
        }

        clickText("Early summer Japan deals")
        clickText("Family resorts in Southeast Asia")
        clickText("Europe in autumn")

        val page = "https://apptour.travel.example/exhibit/japan-summer"
        // A link opens as a web URL and a plain term as a search, each followed by a
        // click-tracking event; the entry with no link sends nothing, so three taps give four
        // events.
        assertEquals(
            listOf(
                SearchHomeEvent.OpenWebUrl(page),
                SearchHomeEvent.TrackExhibitionClick(page, SearchCategory.EXHIBITION),
                SearchHomeEvent.OpenSearchResult("family resort", SearchCategory.EXHIBITION),
                SearchHomeEvent.TrackExhibitionClick("family resort", SearchCategory.EXHIBITION),
            ),
            sent
        )
    }
}
