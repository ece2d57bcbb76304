/*
 * Renders a titled list of recommended exhibition names on the search home screen and turns taps
 * on them into search home events. Each entry becomes one single-line row, with a thin divider
 * between rows. Each tap goes to a private handler along with the caller's event callback. The
 * handler chooses between opening a web page and running an exhibition search based on the entry's
 * link value, then sends a tracking event with that same value. No state is held here, and
 * everything flows from the list passed in to the callback.
 */
package app.searchhome

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import search3.SrwrMgmtList
import app.compose.extension.throttledClickable
import extension.toTextUnit
import app.util.AppTypography
import app.util.AppUtils
import com.cylevo.dotcom.ResourceIds
import search2.SearchCategory
import search2.SearchHomeEvent

@Composable
fun RecommendedExhibitionsComponent(
    headers: List<SrwrMgmtList>?,
    searchHomeEvent : (SearchHomeEvent)-> Unit
) {
    // A null or empty list draws nothing at all, not even the title or the bottom padding, so the
    // section vanishes from the screen.
    if (headers.isNullOrEmpty()) return

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        RecentSearchKeywordTitleComponent(stringResource(ResourceIds.StringIds.recommendedExhibitionsTitle), null)
        Spacer(modifier = Modifier.height(12.dp))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppUtils.EDGE_MARGIN),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            headers.forEachIndexed { index, header ->
                Text(
                    text =header.srwrNm,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 10.dp)
                        .throttledClickable(showIndication = false, intervalMillis = 0L) {
                            onExhibitionClick(header, searchHomeEvent)
                        },
                    color = colorResource(ResourceIds.ColorIds.exhibitionItemText),
                    fontSize = 13.toTextUnit(),
                    fontFamily = AppTypography.fontFamily,
                    lineHeight = 17.toTextUnit(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The index only decides whether a divider follows. For three entries, dividers
                // appear after rows 0 and 1 but not after row 2.
                if (index != headers.lastIndex) {
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(colorResource(ResourceIds.ColorIds.exhibitionDivider))
                        )
                }
            }
        }
        SearchHomeComponentBottomPadding()
    }
}

private fun onExhibitionClick(
    header: SrwrMgmtList,
    searchHomeEvent: (SearchHomeEvent) -> Unit
) {
    // Entries without a link value ignore taps entirely, so neither a navigation event nor a
    // tracking event is sent.
    val url= header.lnkSrwrNm ?: return
    // A value starting with "http" (which includes "https") opens as a web page. Anything else is
    // treated as a search keyword in the exhibition category.
    if(url.startsWith("http")||(url.startsWith("http"))) {
        searchHomeEvent(SearchHomeEvent.OpenWebUrl(url))
    }else {
        searchHomeEvent(SearchHomeEvent.OpenSearchResult(url, SearchCategory.EXHIBITION))
    }

    // This is sent after the navigation event in both branches, and it carries the link value
    // rather than the displayed name.
    searchHomeEvent(
        SearchHomeEvent.TrackExhibitionClick(
            url,
            SearchCategory.EXHIBITION
        )
    )


}
