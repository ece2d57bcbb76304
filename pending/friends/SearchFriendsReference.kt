/*
 * Runs a friend search for the typed text and publishes the outcome to the view model. Blank text
 * restores the full item list. Other text yields a section title followed by the matching
 * searchable friends, or a single Empty item when none match.
 */
package friends

import android.content.Context
import com.cylevo.dotcom.R
import model.ListItem
import search.TextMatcher
import viewmodel.FriendsViewModel
import viewmodel.SearchState

class SearchFriendsReference(
    private val viewModel: FriendsViewModel
) : (Context, String) -> Unit {

    override fun invoke(context: Context, text: String) {
        if (text.isBlank()) {
            viewModel.searchState.value = SearchState.DONE
            // DONE is set and at once replaced by READY, so READY is the state left in place.
            viewModel.searchState.value = SearchState.READY
            viewModel.searchResults.value = viewModel.allItems
        } else {
            viewModel.searchState.value = SearchState.SEARCHING
            val title = context.getString(R.string.search_result)
            val results = mutableListOf<ListItem>(ListItem.SectionTitle(title))
            viewModel.searchableFriends.filterTo(ArrayList()) {
                // A friend with a null name is matched as an empty string.
                TextMatcher.matches(it.name ?: "", text)
            }.also(results::addAll)
            // Only the title is left: nothing matched
            if (results.size == 1) {
                results.clear()
                results.add(ListItem.Empty)
            }
            viewModel.searchResults.value = results
        }
    }
}
