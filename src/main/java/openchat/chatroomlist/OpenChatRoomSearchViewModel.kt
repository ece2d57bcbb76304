/*
 * Backs an open chat room search screen: it holds the search field, loads auto-complete results,
 * recent keywords, banners and recommendations, and sends analytics. Edits go through
 * onTextChanged, which caps the text at 30 characters and copies it into searchWord. searchWord is
 * debounced and then drives the auto-complete lookups. All repository work runs on the IO
 * dispatcher inside viewModelScope.
 */
package openchat.chatroomlist

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.search.dao.KeywordItem
import app.util.FileLogger
import chatroom.AutoSearchEntity
import chatroom.BannerAndRecommendKeywordsEntity
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import openchat.repository.OpenChatRoomSearchRepository

@HiltViewModel
class OpenChatRoomSearchViewModel @Inject constructor(private val repository: OpenChatRoomSearchRepository) :
    ViewModel() {

    val searchTextState = mutableStateOf(TextFieldValue())
    var searchWord = MutableStateFlow("")
    var autoSearchResultMutable = MutableStateFlow<AutoSearchEntity?>(null)
    val autoSearchResult = autoSearchResultMutable.asStateFlow()
    /**
     * Keeps the upstream alive for 5 s after the last subscriber leaves, and emits an empty list
     * until the repository delivers.
     */
    val recentKeywords: StateFlow<List<KeywordItem>> =
        repository.observeRecentKeywords().stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            emptyList()
        )

    init {
        // searchWord is already initialized here, so the collector also looks up the initial empty
        // string once 300 ms pass.
        observeAutoSearchText()
    }

    val searchWordFlow: StateFlow<String>
        get() = searchWord.asStateFlow()

    /**
     * Both the text and the caret are set from the truncated text. A 35-character paste keeps 30
     * characters with the caret at 30, wherever the user had placed it.
     */
    fun onTextChanged(text: TextFieldValue) {
        searchTextState.value = TextFieldValue(
            text = text.text.take(30),
            selection = TextRange(text.text.take(30).length)
        )
        // This is the only method that writes searchWord, so only edits made here trigger
        // auto-complete.
        searchWord.value = searchTextState.value.text
    }

    /**
     * searchWord is left unchanged, so autoSearchResult still holds the results for the previous
     * word.
     */
    fun clearText() {
        searchTextState.value = TextFieldValue("")
    }

    fun deleteAllKeywords() {
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteAllKeywords()
        }
    }

    fun deleteSingleKeyword(item: KeywordItem) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteKeyword(item)
        }
    }

    val banners = mutableStateOf<List<BannerAndRecommendKeywordsEntity.Banner>>(emptyList())

    val recommendKeywords =
        mutableStateOf<List<BannerAndRecommendKeywordsEntity.Recommendation>>(emptyList())

    fun getBannerAndRecommendKeyword() {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching { repository.fetchBannerRecommendations() }
                .onFailure {
                    FileLogger.d("OpenChatRoomSearchViewModel", "getBannerAndRecommendKeyword: $it")
                }
                .getOrNull()
                ?.let {
                    // Both lists are replaced only on success. After a failure, the earlier values
                    // stay.
                    banners.value = it.bannersList
                    recommendKeywords.value = it.recommendationsList
                }
        }
    }

    fun insertSearchWord(searchWord: String) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.insertKeyword(searchWord)
            // Runs after the insert in the same coroutine, so the new keyword is stored before the
            // pruning starts.
            repository.deleteOldKeywords()
        }
    }

    // Looks up auto-complete results once typing has paused; failures yield null.
    private fun observeAutoSearchText() {
        viewModelScope.launch(Dispatchers.IO) {
            searchWordFlow
                .debounce(300L)
                .distinctUntilChanged()
                .collect {
                    // Because of distinctUntilChanged, settling on the same word again makes no
                    // new call. A failure sets the result to null, replacing any earlier result.
                    autoSearchResultMutable.value =
                        runCatching { repository.autocompleteChatRoom(it) }.getOrNull()
                }
        }
    }

    /**
     * Caps the text like onTextChanged, but searchWord is not updated.
     */
    fun limitSearchWordLength(searchWorld: String) {
        searchTextState.value =
            TextFieldValue(searchWorld.take(30), TextRange(searchWorld.take(30).length))
    }

    fun trackSearchKeyword(keyword: String, component: String) {
        AnalyticsTracker.apply {
            track(
                "/native/openchat/search",
                ScreenId.OPENCHAT_SEARCH.key,
                mapOf(
                    "keyword" to keyword.ifEmpty { "null" },
                    "keywordCateg" to component
                )
            )
        }
    }

    /**
     * Records a page view and a screen-load event for the same path.
     */
    fun trackSearchScreen () {
        AnalyticsTracker.trackPage("/native/openchat/search")
        AnalyticsTracker.track("/native/openchat/search", ScreenId.LOAD_OPENCHAT_SEARCH.key)
    }
}
