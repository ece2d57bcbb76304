package searchhome2

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.refresh.DialogData
import app.repository.AuthApi
import app.util.AppPreferences
import app.util.FileLogger
import com.cylevo.dotcom.AppGlobals
import com.google.gson.Gson
import com.google.gson.JsonObject
import dagger.hilt.android.lifecycle.HiltViewModel
import domain.SearchHomeRepository
import event2.HanaEvent
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import search2.SearchCategory
import search2.SearchHomeEvent
import search3.AutoCompleteKeywordEntity
import search3.PopularKeywordAllEntity
import search3.Recommend
import search3.RecommendItem
import search3.RecommendProductEntity
import search3.SearchHomeEntity
import search3.SrwrMgmtList

/**
 * State and actions of the search home (SearchFragment → SearchHomeComponent): the search field,
 * autocomplete while typing, the recent searches kept in Room, and the sections loaded from
 * [SearchHomeRepository] (banners, popular keywords, recommended keywords, products and
 * exhibitions). A search opens the search result web page (the init data's search URL).
 */
@HiltViewModel
class SearchViewModel @Inject constructor(
    private val repository: SearchHomeRepository,
    private val preference: AppPreferences,
    private val authUserRepository: AuthApi,
) : ViewModel() {

    companion object {
        private const val TAG = "SearchViewModel"
        private const val PAGE = "/native/search"
        private const val TOOLTIP_CLOSED = "BOOLEAN_SEARCH_HOME_TOOLTIP_CLOSED"
        /** Pause in typing before the autocomplete request goes out. */
        private const val AUTO_COMPLETE_DELAY_MS = 300L
    }

    // region search field
    val textFieldValue = mutableStateOf(TextFieldValue(""))
    /** The trimmed text of the field; autocomplete follows it. */
    val searchQueryFlow = MutableStateFlow("")
    val shouldRequestFocus = mutableStateOf(false)
    val isSearchFieldFocused = mutableStateOf(false)
    val dialogData = mutableStateOf<DialogData?>(null)
    /** The recommended products' placeholder, shown while the field is empty. */
    val hintText = mutableStateOf("")
    // endregion

    private val topItemList = mutableStateOf<List<SearchHomeEntity.BannerItemEntity>>(emptyList())
    private val recentSearchWords = mutableStateOf<List<String>>(emptyList())
    private val recommendProductState = mutableStateOf<RecommendProductEntity?>(null)
    private val otherRecommendLoading = mutableStateOf(false)
    private val popularKeywordState = mutableStateOf<PopularKeywordAllEntity?>(null)
    private val themeList = mutableStateOf<List<Recommend>?>(null)
    private val recommendedTitle = mutableStateOf("")
    private val exhibitionList = mutableStateOf<List<SrwrMgmtList>?>(null)
    private val autoCompleteList = mutableStateOf<List<AutoCompleteKeywordEntity.AutoCompleteItem>?>(null)
    private val progressState = mutableStateOf(false)
    private val tooltipVisible = mutableStateOf(false)

    /** How many times other recommended products were asked for since the last full load. */
    private var refreshCount = 0
    private var loadJob: Job? = null

    init {
        observeSearchQuery()
    }

    fun getSearchTextState(): State<TextFieldValue> = textFieldValue
    fun getTopItemList(): State<List<SearchHomeEntity.BannerItemEntity>> = topItemList
    fun getRecentSearchWords(): State<List<String>> = recentSearchWords
    fun getRecommendProductState(): State<RecommendProductEntity?> = recommendProductState
    fun getOtherRecommendLoading(): MutableState<Boolean> = otherRecommendLoading
    /** The name put in place of "{고객명}" in the recommended products' title. */
    fun getRecommendProductTitle(): String = authUserRepository.userName
    fun getPopularKeywordState(): State<PopularKeywordAllEntity?> = popularKeywordState
    fun getThemeList(): State<List<Recommend>?> = themeList
    fun getRecommendedTitle(): State<String> = recommendedTitle
    fun getExhibitionList(): State<List<SrwrMgmtList>?> = exhibitionList
    fun getAutoCompleteList(): State<List<AutoCompleteKeywordEntity.AutoCompleteItem>?> = autoCompleteList
    fun getProgressState(): State<Boolean> = progressState

    fun isTextEmpty(): Boolean = textFieldValue.value.text.isEmpty()

    fun setSearchText(text: String) {
        textFieldValue.value = TextFieldValue(text, TextRange(text.length))
    }

    fun clearText() {
        textFieldValue.value = TextFieldValue("")
    }

    /** Cuts the field back to the 100 characters the search bar allows. */
    fun handleMaxLengthExceeded(text: String) {
        val kept = text.take(100)
        textFieldValue.value = TextFieldValue(kept, TextRange(kept.length))
    }

    /** Clears the field and the autocomplete list, as on each entry to the screen. */
    fun resetState() {
        clearText()
        searchQueryFlow.value = ""
        autoCompleteList.value = null
    }

    // region loading
    fun loadAllData() {
        loadJob?.cancel()
        refreshCount = 0
        loadJob = viewModelScope.launch {
            progressState.value = true
            try {
                // The sections are independent: each one that fails stays empty and the others
                // still show.
                val home = async { load("search home") { repository.getSearchHome() } }
                val popular = async { load("popular keywords") { repository.getPopularKeywordAll() } }
                val words = async { load("recommended keywords") { repository.getRecommendedSearchWord() } }
                val exhibitions = async { load("exhibitions") { repository.getRecommendedExhibitions() } }
                val product = async { load("recommended products") { repository.getRecommendProduct("", refreshCount) } }
                loadRecentSearches()

                topItemList.value = home.await()?.bannerList ?: emptyList()
                popularKeywordState.value = popular.await()
                words.await().let {
                    themeList.value = it?.recommendList
                    recommendedTitle.value = it?.themeNm ?: ""
                }
                exhibitionList.value = exhibitions.await()?.getListSrhConfig?.mgmtList
                applyRecommendProduct(product.await())
            } finally {
                progressState.value = false
            }
        }
    }

    /** Replaces the recommended products with the next set for the current theme. */
    fun loadOtherRecommendProduct() {
        if (otherRecommendLoading.value) return
        otherRecommendLoading.value = true
        val themeId = recommendProductState.value?.themeId ?: ""
        refreshCount++
        viewModelScope.launch {
            try {
                applyRecommendProduct(load("other recommended products") { repository.getRecommendProduct(themeId, refreshCount) })
            } finally {
                otherRecommendLoading.value = false
            }
        }
    }

    /** A failed request shows the products' error state (an empty result). */
    private fun applyRecommendProduct(entity: RecommendProductEntity?) {
        val result = entity ?: RecommendProductEntity.empty()
        recommendProductState.value = result
        result.placeholder?.let { hintText.value = it }
        tooltipVisible.value = result.searchBarTooltipYn == "Y"
        if (result.prodCdLists.isNotEmpty()) preference.putString("prevProdCode", result.prodCdLists)
    }

    private suspend fun <T> load(what: String, block: suspend () -> T?): T? =
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            FileLogger.logDebug(TAG, "$what failed: $e")
            null
        }
    // endregion

    // region autocomplete
    @OptIn(FlowPreview::class)
    private fun observeSearchQuery() {
        viewModelScope.launch {
            searchQueryFlow
                .debounce(AUTO_COMPLETE_DELAY_MS)
                .distinctUntilChanged()
                .collectLatest { query ->
                    autoCompleteList.value = if (query.isBlank()) {
                        null
                    } else {
                        load("autocomplete") { repository.getSearchAutoComplete(query) }?.items ?: emptyList()
                    }
                }
        }
    }
    // endregion

    // region recent searches
    private suspend fun loadRecentSearches() {
        recentSearchWords.value = load("recent searches") { repository.getRecentSearches() } ?: emptyList()
    }

    /** Keeps [keyword] as the newest recent search; blank text is not kept. */
    fun submitSearch(keyword: String) {
        val trimmed = keyword.trim()
        if (trimmed.isEmpty()) return
        viewModelScope.launch {
            load("save recent search") { repository.insertRecentSearches(listOf(trimmed)) }
            loadRecentSearches()
        }
    }

    fun deleteSearchItem(keyword: String) {
        viewModelScope.launch {
            load("delete recent search") { repository.deleteRecentSearch(keyword) }
            loadRecentSearches()
        }
    }

    fun clearAllRecentSearches() {
        viewModelScope.launch {
            load("clear recent searches") { repository.clearAllRecentSearches() }
            loadRecentSearches()
        }
    }
    // endregion

    // region search
    /** The search of the field's text (keyboard action or search icon). */
    fun search(keyword: String) {
        if (keyword.isBlank()) return
        submitSearch(keyword)
        openSearchUrl(keyword, "")
    }

    /**
     * Opens the search result page for [keyword]; [searchParam] (a SearchCategory's) goes along as
     * keywordCateg when there is one. Nothing opens while no search URL is configured.
     */
    fun openSearchUrl(keyword: String, searchParam: String) {
        val baseUrl = AppGlobals.versionInfo?.others?.searchUrl ?: return
        val builder = Uri.parse(baseUrl).buildUpon().appendQueryParameter("keyword", keyword)
        if (searchParam.isNotEmpty()) builder.appendQueryParameter("keywordCateg", searchParam)
        HanaEvent.moveToUrl(builder.toString())
    }
    // endregion

    // region tooltip
    fun tooltipVisible(): State<Boolean> = tooltipVisible

    fun isTooltipSuppressed(): Boolean = preference.getBoolean(TOOLTIP_CLOSED)

    /** Hides the tooltip for good. */
    fun dismissTooltip() {
        tooltipVisible.value = false
        preference.putBooleanOrRemove(TOOLTIP_CLOSED, true)
    }
    // endregion

    // region logs
    /** Logs a click with the logger data the server gave the item. */
    fun trackClickLog(logger: JsonObject?) {
        val params: Map<String, Any?> = logger?.let {
            @Suppress("UNCHECKED_CAST")
            Gson().fromJson(it, Map::class.java) as Map<String, Any?>
        } ?: emptyMap()
        AnalyticsTracker.track(PAGE, ScreenId.SEARCH.key, params)
    }

    /** Logs a click of [action] in the section labelled [crmValue]. */
    fun trackSearchEventDefaults(action: String, crmValue: String) {
        AnalyticsTracker.track(PAGE, ScreenId.SEARCH.key, mapOf("action" to action, "category" to crmValue))
    }
    // endregion

    /** Every section of the search home reports here. */
    fun onEvent(event: SearchHomeEvent) {
        when (event) {
            is SearchHomeEvent.Keyword -> submitSearch(event.keyword)
            is SearchHomeEvent.Search -> trackSearchEventDefaults(event.keyword, event.category.crmValue)
            is SearchHomeEvent.Query -> HanaEvent.moveToUrl(event.query)
            is SearchHomeEvent.CategorySearch -> trackSearchEventDefaults(event.category, event.searchCategory.crmValue)
            is SearchHomeEvent.Refresh -> loadOtherRecommendProduct()
            SearchHomeEvent.Loaded -> Unit
            is SearchHomeEvent.ProductClick -> openProduct(event.item)
            is SearchHomeEvent.OpenWebUrl -> HanaEvent.moveToUrl(event.url)
            is SearchHomeEvent.OpenUrl -> HanaEvent.moveToUrl(event.url)
            is SearchHomeEvent.Link -> if (event.url.isNotEmpty()) HanaEvent.moveToUrl(event.url)
            is SearchHomeEvent.OpenSearchResult -> {
                submitSearch(event.url)
                openSearchUrl(event.url, event.category.searchParam)
            }
            is SearchHomeEvent.TrackExhibitionClick -> trackSearchEventDefaults(event.url, event.category.crmValue)
            is SearchHomeEvent.Click -> trackSearchEventDefaults(event.imageUrl, event.category.crmValue)
            is SearchHomeEvent.Log -> trackClickLog(event.logger)
            is SearchHomeEvent.Delete -> deleteSearchItem(event.keyword)
            SearchHomeEvent.Reset -> clearAllRecentSearches()
        }
    }

    private fun openProduct(item: RecommendItem) {
        item.commonData.detailUrl?.takeIf { it.isNotEmpty() }?.let { HanaEvent.moveToUrl(it) }
        trackClickLog(item.commonData.logger)
    }
}
