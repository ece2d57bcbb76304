/*
 * Renders a caller-owned list of keywords without holding state of its own: every change goes back
 * through searchHomeEvent as Reset, Delete or OpenSearchResult, and the caller supplies the new
 * list. The title row carries the delete-all action, and a horizontal row holds one bordered chip
 * per keyword, split into a text that searches and an icon that deletes.
 */
package app.searchhome

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.border
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.compose.extension.noRippleClickable
import app.util.AppTypography
import app.util.AppUtils
import com.cylevo.dotcom.R
import common.extension.toSp
import search2.SearchCategory
import search2.SearchHomeEvent

/**
 * The recent searches of the search home, newest first: a tap searches the keyword again, its x
 * removes it, and "delete all" empties the list. Nothing is drawn while the list is empty.
 */
@Composable
fun RecentSearchKeywordComponent(
    keywords: List<String>,
    searchHomeEvent: (SearchHomeEvent) -> Unit,
) {
    // Returning before the Column keeps the title, the spacers and the bottom padding from showing
    // for an empty list.
    if (keywords.isEmpty()) return

    Column {
        // The delete-all text goes in as the title row's trailing content, after an 8 dp gap, and
        // sends Reset without naming any keyword.
        RecentSearchKeywordTitleComponent(title = stringResource(R.string.searchhome_recent_title), content = {
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = stringResource(R.string.searchhome_recent_delete_all),
                color = colorResource(R.color.text_secondary),
                fontSize = 12.toSp,
                fontFamily = AppTypography.secondaryFontFamily,
                modifier = Modifier
                    .testTag("RSK::DeleteAll")
                    .noRippleClickable { searchHomeEvent(SearchHomeEvent.Reset) }
            )
        })
        Spacer(modifier = Modifier.height(12.dp))
        // The horizontal content padding insets the first and last chips by the edge margin, while
        // spacedBy puts 6 dp only between chips.
        LazyRow(
            contentPadding = PaddingValues(horizontal = AppUtils.EDGE_MARGIN),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // No key is given, so each chip is keyed by its position, and the chips keep the order
            // of the keywords list.
            items(keywords) { keyword ->
                Row(
                    modifier = Modifier
                        .border(1.dp, colorResource(R.color.divider), RoundedCornerShape(16.dp))
                        .padding(start = 12.dp, end = 8.dp, top = 6.dp, bottom = 6.dp)
                        .testTag("RSK::Keyword::$keyword"),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Only the keyword text opens the search; a tap on the chip's padding does
                    // neither action.
                    Text(
                        text = keyword,
                        color = colorResource(R.color.text_primary),
                        fontSize = 13.toSp,
                        fontFamily = AppTypography.primaryFontFamily,
                        maxLines = 1,
                        modifier = Modifier.noRippleClickable {
                            // Always searches the keyword in SearchCategory.SEARCH.
                            searchHomeEvent(SearchHomeEvent.OpenSearchResult(keyword, SearchCategory.SEARCH))
                        }
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // Resolved here in composition because stringResource is composable and cannot
                    // run inside the semantics block; the keyword fills the resource's format
                    // argument.
                    val deleteLabel = stringResource(R.string.searchhome_recent_delete, keyword)
                    // The Image's own contentDescription is null and the label is set through
                    // semantics instead, so screen readers announce the delete label for this
                    // keyword.
                    Image(
                        painter = painterResource(R.drawable.ic_clear),
                        contentDescription = null,
                        modifier = Modifier
                            .size(12.dp)
                            .semantics { contentDescription = deleteLabel }
                            .noRippleClickable { searchHomeEvent(SearchHomeEvent.Delete(keyword)) }
                    )
                }
            }
        }
        SearchHomeComponentBottomPadding()
    }
}
