/*
 * Filters the search screen's items by the typed text and publishes the matches, or a single Empty
 * item when none match. Blank text restores the default results.
 */
package friends

import android.content.Context
import model.ListItem
import search.TextMatcher
import viewmodel.SearchState

class SearchTextHandler(
    private val fragment: ContactSearchScreen
) : (Context, String) -> Unit {

    override fun invoke(context: Context, text: String) {
        val viewModel = fragment.searchViewModel
        if (text.isBlank()) {
            viewModel.state.value = SearchState.DONE
            viewModel.state.value = SearchState.READY
            viewModel.results.value = viewModel.defaultResults
        } else {
            viewModel.state.value = SearchState.SEARCHING
            val results = ArrayList<ListItem>()
            viewModel.items.filterTo(ArrayList()) {
                TextMatcher.matches(it.name ?: "", text)
            }.also(results::addAll)
            // With no section title here, an empty list itself means no match; e.g. text matching
            // no item yields [Empty].
            if (results.count() == 0) {
                results.clear()
                results.add(ListItem.Empty)
            }
            viewModel.results.value = results
        }
    }
}
