/*
 * Builds the keyword search screen for the all-rooms list from state held by
 * OpenChatRoomSearchViewModel: two collected flows plus several Compose state values. Every way of
 * choosing a keyword ends in the local search function. Each entry point tags the choice as input,
 * autocomplete, recent or recommend. search then stores the keyword, hands it to
 * AllChatListViewModel and calls onBackClick. KeywordRow draws every keyword entry, so all entries
 * share one layout and one tap area.
 */
package app.openchat2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.cylevo.dotcom.R
import openchat.chatroomlist.AllChatListViewModel
import openchat.chatroomlist.OpenChatRoomSearchViewModel

/**
 * Room search of the all-rooms list. While the field is empty it shows the recent keywords (Room),
 * the recommended keywords and the banners; while text is typed, the autocomplete suggestions.
 * Choosing a keyword stores it as recent, applies it to the all-rooms list, refetches that list
 * and goes back to it. hasInitialKeyword tells that the caller pre-filled the field (the list's
 * current keyword), so the suggestions show from the start.
 */
@Composable
fun SearchRoomList(
    searchViewModel: OpenChatRoomSearchViewModel,
    allChatRoomMainViewModel: AllChatListViewModel,
    onBackClick: () -> Unit,
    hasInitialKeyword: Boolean
) {
    // collectAsState recomposes the screen whenever the recent-keyword flow emits, for example
    // after a delete.
    val recentKeywords by searchViewModel.recentKeywords.collectAsState()
    val autoSearch by searchViewModel.autoSearchResult.collectAsState()
    // Reading the field's state value here makes typing recompose the screen. The Search action
    // then sends the text of the latest composition.
    val text = searchViewModel.searchTextState.value.text

    // With the Unit key this block runs once each time the screen enters composition, not on every
    // recomposition. The screen is tracked and the banners and recommendations are fetched only
    // then.
    LaunchedEffect(Unit) {
        searchViewModel.trackSearchScreen()
        searchViewModel.getBannerAndRecommendKeyword()
    }

    // Every entry runs the same steps in this order: tracking, saving to recent keywords, setting
    // the keyword on the list, fetching the list, then going back. onBackClick is called last,
    // after both list calls have been made.
    fun search(keyword: String, component: String) {
        searchViewModel.trackSearchKeyword(keyword, component)
        searchViewModel.insertSearchWord(keyword)
        allChatRoomMainViewModel.setSearchKeyword(keyword)
        allChatRoomMainViewModel.fetchAllChatRoomAPI()
        onBackClick()
    }

    Column(modifier = Modifier.fillMaxSize()) {
        // The keyboard's action is Search, and pressing it sends the current text tagged "input".
        OutlinedTextField(
            value = searchViewModel.searchTextState.value,
            onValueChange = searchViewModel::onTextChanged,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
            placeholder = { Text(stringResource(R.string.search_hint)) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { search(text, "input") })
        )
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // Any typed text switches the list to autocomplete results. A null result or null data
            // shows no rows, because of orEmpty.
            if (text.isNotEmpty()) {
                items(autoSearch?.data.orEmpty()) { item ->
                    KeywordRow(item.keyword) { search(item.keyword, "autocomplete") }
                }
            } else {
                // The header with the delete-all action appears only when at least one recent
                // keyword exists.
                if (recentKeywords.isNotEmpty()) {
                    item {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Text(stringResource(R.string.open_chat_recent_keywords))
                            // Delete-all is handled by the view model. The list redraws when the
                            // recent-keyword flow emits again.
                            Text(
                                stringResource(R.string.open_chat_recent_keywords_delete_all),
                                modifier = Modifier.clickable { searchViewModel.deleteAllKeywords() }
                            )
                        }
                    }
                    // The keyword column takes all spare width, which keeps the ✕ at the row's
                    // end.
                    items(recentKeywords) { item ->
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(end = 20.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(modifier = Modifier.weight(1f)) {
                                KeywordRow(item.keyword) { search(item.keyword, "recent") }
                            }
                            // The whole recent-keyword item goes to deleteSingleKeyword, so only
                            // that one entry is removed.
                            Text("✕", modifier = Modifier.clickable { searchViewModel.deleteSingleKeyword(item) })
                        }
                    }
                }
                // The recommendations are read through State.value, so the section appears once
                // the fetch from the launched effect fills it.
                if (searchViewModel.recommendKeywords.value.isNotEmpty()) {
                    item {
                        Text(
                            stringResource(R.string.open_chat_recommend_keywords),
                            modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp)
                        )
                    }
                    items(searchViewModel.recommendKeywords.value) { recommendation ->
                        KeywordRow(recommendation.name) { search(recommendation.name, "recommend") }
                    }
                }
                // Banners are drawn whenever the field is empty, even if both keyword sections are
                // empty. They have no content description.
                items(searchViewModel.banners.value) { banner ->
                    AsyncImage(
                        model = banner.imageUrl,
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth().height(80.dp).padding(horizontal = 20.dp, vertical = 6.dp)
                    )
                }
            }
        }
    }
}

/**
 * Applying clickable before padding makes the padded area part of the tap target.
 */
@Composable
private fun KeywordRow(keyword: String, onClick: () -> Unit) {
    Text(
        text = keyword,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 10.dp)
    )
}
