package app.searchhome

import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import search2.SearchCategory
import search2.SearchHomeEvent
import search3.SrwrMgmtList

/**
 * What the search home's sections send to the view model when tapped, rendered under Robolectric.
 */
@RunWith(RobolectricTestRunner::class)
class SearchHomeSectionsTest {
    private val composeTestRule = createComposeRule()

    // The compose rule starts a bare ComponentActivity, which the app manifest does not declare.
    @get:Rule
    val rules: RuleChain = RuleChain
        .outerRule(object : ExternalResource() {
            override fun before() {
                val context = ApplicationProvider.getApplicationContext<Context>()
                shadowOf(context.packageManager)
                    .addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
            }
        })
        .around(composeTestRule)

    private val sent = mutableListOf<SearchHomeEvent>()

    @Test
    fun recentSearchesSearchAgainDeleteOneOrDeleteAll() {
        composeTestRule.setContent {
            RecentSearchKeywordComponent(listOf("Tokyo", "Paris")) { sent += it }
        }

        composeTestRule.onNodeWithText("Paris").performClick()
        composeTestRule.onNodeWithContentDescription("Delete Tokyo").performClick()
        composeTestRule.onNodeWithTag("RSK::DeleteAll").performClick()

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
        composeTestRule.setContent {
            RecentSearchKeywordComponent(emptyList()) { sent += it }
        }
        composeTestRule.onNodeWithTag("RSK::DeleteAll").assertDoesNotExist()
    }

    @Test
    fun anExhibitionOpensItsPageOrSearchesItsTermAndOneWithoutLinkDoesNothing() {
        composeTestRule.setContent {
            RecommendedExhibitionsComponent(
                listOf(
                    SrwrMgmtList(lnkSrwrNm = "https://apptour.travel.example/exhibit/japan-summer", srwrNm = "Early summer Japan deals"),
                    SrwrMgmtList(lnkSrwrNm = "family resort", srwrNm = "Family resorts in Southeast Asia"),
                    SrwrMgmtList(lnkSrwrNm = null, srwrNm = "Europe in autumn"),
                )
            ) { sent += it }
        }

        composeTestRule.onNodeWithText("Early summer Japan deals").performClick()
        composeTestRule.onNodeWithText("Family resorts in Southeast Asia").performClick()
        composeTestRule.onNodeWithText("Europe in autumn").performClick()

        val page = "https://apptour.travel.example/exhibit/japan-summer"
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
