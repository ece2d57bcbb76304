/*
 * Builds a Compose place-search screen with two modes chosen by whether the query text is empty: a
 * browse list of categories and place pairs under a sticky tab row, or the view model's search
 * results with the query highlighted (or an empty-state view). Typed text goes through
 * onSearchTextChanged into vm.queryFlow, and results are read back from vm.searchResults. Tapping
 * a place emits a WebAction: MoveToWeb with its landing URL when vm.selectedCity is null,
 * otherwise CallbackToWeb carrying selectedCity wrapped around the item's JSON. The query, tab
 * selection, focus and both scroll states are created in CitySearchScreen and passed down, so
 * vertical scrolling moves the tab selection and tab clicks move the vertical list.
 */
package app.webaction

import android.text.TextUtils
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.city.Place
import app.compose.extension.ImePaddingCompatModifier.imePaddingCompat
import app.compose.extension.NavigationBarsPaddingCompatModifier.navigationBarsPaddingCompat
import app.compose.extension.StatusBarsPaddingCompatModifier.statusBarsPaddingCompat
import app.compose.extension.addFocusCleaner
import extension.scrollToItemIfNeeded
import app.compose.extension.throttleClickable
import app.crm.AnalyticsEvent
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.search.model.PlaceResult
import app.textunit.fixedLetterSpacing
import util.fixedSp
import common.extension.colorValueOrDefault
import app.util.AppTypography
import app.util.AppUtils
import app.search.model.CategoryType
import app.search.model.SearchCategoryItem
import citysearch2.CitySearchViewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.google.gson.Gson
import com.cylevo.dotcom.R
import event2.HanaEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

@Composable
fun CitySearchScreen(
    title: String?,
    subtitle: String?,
    onEvent: (WebAction) -> Unit,
) {
    // The view model comes from Hilt for the current owner, so its state and selectedCity outlive
    // recompositions of this screen.
    val vm: CitySearchViewModel = hiltViewModel()
    // Holds the raw, untrimmed text of the field; an empty value switches the body back to the
    // browse list even if older search results are still held by the view model.
    val query = remember { mutableStateOf("") }
    // Read at each recomposition; this is the list the browse LazyColumn renders and the one the
    // scroll effect below indexes into.
    val categories = vm.categories.value
    // Vertical state for the browse list; it is shared with the tab row so a tab click can scroll
    // it.
    val listState = rememberLazyListState()
    // Horizontal state for the tab row, driven from the scroll effect below.
    val rowState = rememberLazyListState()
    // Gates the scroll-to-tab sync; it starts true and is only ever set to true again by a tab
    // click, so the sync stays enabled.
    val expanded = remember { mutableStateOf(true) }
    // Position of the highlighted tab; the tab row compares it with positions in its own
    // CATEGORY-only list, while the scroll effect writes positions found in vm.categoryItems.
    val selectedIndex = remember { mutableStateOf(0) }
    // Written from the text field's focus callback and handed to addFocusCleaner on the list,
    // results and empty views.
    val isFocused = remember { mutableStateOf(false) }
    // May be null, so every use goes through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    // A handler that stays the same across recompositions and always calls the latest onEvent.
    val currentOnEvent = rememberUpdatedState(onEvent)
    val eventHandler: (WebAction) -> Unit = remember { { action -> currentOnEvent.value(action) } }

    // Re-runs whenever title or subtitle changes: it loads data for the title, stores subtitle as
    // selectedCity (a non-null value switches place taps to callback mode), and logs the page load
    // again each time.
    LaunchedEffect(title, subtitle) {
        vm.loadInitData(title)
        vm.selectedCity = subtitle
        loadCitySearchPage()
    }

    // Keyed on Unit, so the HIDE event is posted once when the screen enters composition and not
    // on recomposition.
    LaunchedEffect(Unit) {
        EventBus.getDefault().post(HanaEvent(HanaEvent.GnbEvent.HIDE))
    }

    // 목록의 첫 번째 보이는 항목이 바뀌면 LazyRow 의 선택 카테고리와 스크롤 위치를 연동
    LaunchedEffect(listState.firstVisibleItemIndex) {
        // The non-empty check keeps the indexing below from running before categories are loaded.
        if (expanded.value && categories.isNotEmpty()) {
            // Looks up the category id of the list entry at the first visible position inside
            // vm.categoryItems; a miss returns -1 and is clamped to 0, e.g. an id absent from
            // categoryItems selects tab 0.
            val index = vm.categoryItems.indexOfFirst {
                it.categoryId == categories[listState.firstVisibleItemIndex].category.categoryId
            }.also { selectedIndex.value = if (it < 0) 0 else it }
            // Uses the same clamped index as selectedIndex, so the tab row and the highlight
            // always point at the same position.
            rowState.scrollToItemIfNeeded(if (index < 0) 0 else index)
        }
    }

    // Insets are padded on the outer column so the search bar and both body modes sit inside the
    // status and navigation bars.
    Column(modifier = Modifier
        .fillMaxSize()
        .background(Color.White)
        .statusBarsPaddingCompat()
        .navigationBarsPaddingCompat()) {
        // The search bar is shown above both modes, so clearing or typing never removes it.
        SearchBar(query, vm, isFocused, eventHandler)
        Box(modifier = Modifier.fillMaxSize()) {
            // Only a truly empty string selects the browse list; a whitespace-only query such as "
            // " still takes the results branch.
            if (query.value.isEmpty()) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .imePaddingCompat(),
                    state = listState
                ) {
                    buildCityListContent(
                        categories,
                        rowState,
                        selectedIndex,
                        expanded,
                        listState,
                        isFocused,
                        keyboardController,
                        vm,
                        eventHandler
                    )
                }
            } else {
                // Null and empty results both fall through to the empty-state view; until new
                // results arrive for a changed query, whatever list searchResults already holds is
                // shown.
                if (!vm.searchResults.value.isNullOrEmpty()) {
                    // Reading the value again inside let gives a non-null local for the list
                    // builder.
                    vm.searchResults.value?.let { r ->
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(horizontal = AppUtils.EDGE_MARGIN)
                                .imePaddingCompat()
                                .background(colorResource(R.color.list_background))
                                .addFocusCleaner(isFocused) { keyboardController?.hide() }
                        ) {
                            // The whole query state is passed, not its value, so highlighting
                            // reads the current text at item composition.
                            buildSearchResultsContent(r, query, vm, eventHandler)
                        }
                    }
                } else {
                    // Shown inside the Box, which lets the view centre itself with BoxScope.align.
                    NoSearchDataView(isFocused, keyboardController)
                }
            }
        }
    }
}

/**
 * Lays out the text field with its hint and clear icon, a search image without a click handler,
 * and a close icon that emits WebAction.Finish.
 */
@Composable
private fun SearchBar(
    query: MutableState<String>,
    vm: CitySearchViewModel,
    isFocused: MutableState<Boolean>,
    onEvent: (WebAction) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AppUtils.EDGE_MARGIN, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Every edit is routed through onSearchTextChanged so the query state and vm.queryFlow are
        // updated together.
        BasicTextField(
            value = query.value,
            onValueChange = { v -> v.onSearchTextChanged(query, vm) },
            modifier = Modifier
                .weight(1f)
                .clip(RoundedCornerShape(8.dp))
                .background(colorResource(R.color.search_field_background)),
            textStyle = TextStyle(
                color = colorResource(R.color.search_text),
                fontSize = 15.fixedSp,
                fontFamily = AppTypography.primaryFontFamily,
                textDecoration = TextDecoration.None
            ),
            singleLine = true,
            maxLines = 1,
            decorationBox = { innerTextField ->
                Row(
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Takes the remaining width beside the clear icon and reports focus changes
                    // into isFocused.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 12.dp)
                            .height(44.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .onFocusChanged { isFocused.value = it.isFocused },
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // The hint is drawn in the same box as innerTextField and only while the
                        // text is empty, so it disappears with the first character.
                        if (query.value.isEmpty()) {
                            Text(
                                text = stringResource(R.string.city_search_hint),
                                color = colorResource(R.color.search_hint),
                                fontSize = 16.fixedSp,
                                fontFamily = AppTypography.primaryFontFamily,
                                letterSpacing = -0.64.fixedLetterSpacing()
                            )
                        }
                        innerTextField()
                    }
                    // Clearing sets query directly instead of going through onSearchTextChanged,
                    // so vm.queryFlow keeps its last trimmed value while the screen returns to the
                    // browse list.
                    if (query.value.isNotEmpty()) {
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.ic_search_clear),
                            contentDescription = null,
                            modifier = Modifier
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) { query.value = "" }
                                .padding(end = 15.dp)
                                .size(16.dp),
                            tint = colorResource(R.color.clear_icon_tint)
                        )
                    }
                }
            }
        )
        Spacer(Modifier.width(10.dp))
        // Decorative only: it has no click modifier, so searching happens solely through text
        // changes.
        Image(
            painter = painterResource(R.drawable.ic_search),
            contentDescription = "",
            modifier = Modifier.size(24.dp)
        )
        Spacer(Modifier.width(12.dp))
        Image(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = "",
            modifier = Modifier
                .size(24.dp)
                .throttleClickable {
                    // Goes through the stable handler created in CitySearchScreen, so it always
                    // reaches the latest onEvent.
                    onEvent(WebAction.Finish)
                }
        )
    }
}

/**
 * Always stores the raw text, but pushes to queryFlow only when non-empty and trims after that
 * check: "  paris " sends "paris", "   " sends an empty string, and "" leaves queryFlow unchanged.
 */
private fun String.onSearchTextChanged(
    query: MutableState<String>,
    vm: CitySearchViewModel
) {
    query.value = this
    if (query.value.isNotEmpty()) {
        vm.queryFlow.value = query.value.trim()
    }
}

/**
 * Draws a horizontal tab row of only the CATEGORY entries with a bottom divider, and lets a tab
 * click select itself and scroll the browse list.
 */
@Composable
private fun AllCityStickyHeaderView(
    rowState: LazyListState,
    items: List<SearchCategoryItem>,
    selectedIndex: MutableState<Int>,
    listExpanded: MutableState<Boolean>,
    listState: LazyListState
) {
    val scope = rememberCoroutineScope()
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .background(Color.White)
            .drawBehind {
                // The line is placed at height minus half the stroke so the whole stroke lies
                // inside the row, e.g. 2dp at density 3 gives a 6px line centred 3px above the
                // bottom.
                val strokeWidthPx = 2.dp.toPx()
                val color = Color.colorValueOrDefault("#f5f5f5")
                drawLine(
                    color = color,
                    start = Offset(0f, size.height - strokeWidthPx / 2f),
                    end = Offset(size.width, size.height - strokeWidthPx / 2f),
                    strokeWidth = strokeWidthPx
                )
            },
        state = rowState,
        contentPadding = PaddingValues(horizontal = AppUtils.EDGE_MARGIN),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Filtering means itemsIndexed positions count only categories, which is what
        // selectedIndex is compared against.
        val categories = items.filter { it.type == CategoryType.CATEGORY }
        itemsIndexed(categories) { index, item ->
            val isSelected = selectedIndex.value == index
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .clickable {
                        // Re-enables the scroll sync and highlights the tapped tab immediately,
                        // before the list has moved.
                        listExpanded.value = true
                        selectedIndex.value = index
                        // scrollToItem suspends, so it runs in the scope tied to this composable.
                        scope.launch {
                            // indexOf finds the tapped category's position in the unfiltered list
                            // by equality, so a repeated item resolves to its first occurrence.
                            listState.scrollToItem(items.indexOf(item))
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = item.category.categoryName,
                    color = if (isSelected) colorResource(R.color.keyword_highlight) else Color.Gray
                )
            }
        }
    }
}

/**
 * Emits the tab row as a sticky header and then one row per item: CATEGORY items show their name,
 * every other item shows its first and second places side by side.
 */
@OptIn(ExperimentalFoundationApi::class)
private fun LazyListScope.buildCityListContent(
    items: List<SearchCategoryItem>,
    rowState: LazyListState,
    selectedIndex: MutableState<Int>,
    listExpanded: MutableState<Boolean>,
    listState: LazyListState,
    isFocused: MutableState<Boolean>,
    keyboardController: SoftwareKeyboardController?,
    vm: CitySearchViewModel,
    onEvent: (WebAction) -> Unit
) {
    stickyHeader {
        AllCityStickyHeaderView(rowState, items, selectedIndex, listExpanded, listState)
    }
    itemsIndexed(items) { _, item ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .addFocusCleaner(isFocused) { keyboardController?.hide() }
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (item.type == CategoryType.CATEGORY) {
                Text(text = item.category.categoryName)
            } else {
                // Each place gets half the row through weight 1f; an empty query string is passed,
                // so click tracking from this list records no query.
                SearchCityItem(item = item.firstPlace, vm = vm, query = "", onEvent = onEvent)
                SearchCityItem(item = item.secondPlace, vm = vm, query = "", onEvent = onEvent)
            }
        }
    }
}

/**
 * A null item still takes its weighted half of the row but draws nothing and ignores clicks; a tap
 * on a place picks navigation or callback mode from vm.selectedCity.
 */
@Composable
private fun RowScope.SearchCityItem(
    item: Place? = null,
    vm: CitySearchViewModel,
    query: String,
    onEvent: (WebAction) -> Unit
) {
    Row(
        modifier = Modifier
            .weight(1f)
            .throttleClickable(showRipple = false) {
                if (item != null) {
                    if (vm.selectedCity == null) {
                        onEvent(WebAction.MoveToWeb(item.landingUrl))
                        // Tracking runs only in navigation mode, after the event is emitted;
                        // callback-mode taps are not tracked here.
                        vm.trackCityClick(item, query)
                    } else {
                        // The payload is selectedCity followed by the item's JSON in parentheses,
                        // e.g. selectedCity "cb" gives "cb({...})".
                        onEvent(
                            WebAction.CallbackToWeb(vm.selectedCity + "(" + Gson().toJson(item) + ")")
                        )
                    }
                }
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (item != null) {
            // The same placeholder covers both loading and error, the URL goes through
            // AppUtils.toResizedImageUrl first, and loading is dispatched on the IO dispatcher.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .placeholder(R.drawable.img_city_placeholder)
                    .error(R.drawable.img_city_placeholder)
                    .dispatcher(Dispatchers.IO)
                    .data(AppUtils.toResizedImageUrl(item.thumbnailImageUrl))
                    .build(),
                contentDescription = "",
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(5.dp)),
                contentScale = ContentScale.FillBounds
            )
            Text(
                text = item.placeName,
                modifier = Modifier.padding(start = 15.dp),
                color = colorResource(R.color.city_name_text),
                fontSize = 15.fixedSp,
                fontFamily = AppTypography.secondaryFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * Emits one row per search result with the same navigation-or-callback tap rule as SearchCityItem,
 * but without click tracking.
 */
private fun LazyListScope.buildSearchResultsContent(
    results: List<PlaceResult>,
    query: MutableState<String>,
    vm: CitySearchViewModel,
    onEvent: (WebAction) -> Unit
) {
    items(results) { res ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .throttleClickable {
                    if (vm.selectedCity == null) {
                        onEvent(WebAction.MoveToWeb(res.landingUrl))
                    } else {
                        onEvent(
                            WebAction.CallbackToWeb(vm.selectedCity + "(" + Gson().toJson(res) + ")")
                        )
                    }
                }
                .padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Highlighting uses the untrimmed query text, so surrounding spaces are part of the
            // searched keyword.
            Text(text = setTextSpanColor(res.placeName, query.value))
        }
    }
}

// Highlights every occurrence of the keyword in the text
@Composable
private fun setTextSpanColor(text: CharSequence, keyword: String): AnnotatedString {
    // Empty text returns at once without scanning for the keyword.
    if (TextUtils.isEmpty(text)) {
        return AnnotatedString("")
    }
    // fromLiteral matches the keyword literally, so regex characters in the query have no special
    // meaning; matching is case-sensitive and findAll yields non-overlapping matches, e.g. "aXaXa"
    // with "a" gives starts 0, 2 and 4.
    val matches = Regex.fromLiteral(keyword).findAll(text).map { it.range.first }.toList()
    return buildAnnotatedString {
        var last = 0
        // Each match appends the plain text since the previous match and then the styled keyword;
        // for "aXaXa" that gives "", a, "X", a, "X", a.
        matches.forEach { start ->
            append(text.subSequence(last, start).toString())
            withStyle(style = SpanStyle(
                color = colorResource(R.color.keyword_highlight)
            )) {
                append(text.subSequence(start, start + keyword.length).toString())
            }
            // Moves past the match so the next plain segment starts right after it.
            last = start + keyword.length
        }
        // Appends the text after the last match; in the "aXaXa" example last ends at 5, equal to
        // the length, so nothing is added.
        if (last < text.length) {
            append(text.subSequence(last, text.length).toString())
        }
    }
}

/**
 * Centres the empty-state image and two texts in the parent Box, and passes isFocused with a
 * keyboard-hiding callback to addFocusCleaner like the lists do.
 */
@Composable
private fun BoxScope.NoSearchDataView(
    isFocused: MutableState<Boolean>,
    keyboardController: SoftwareKeyboardController?
) {
    Column(
        modifier = Modifier
            .wrapContentSize()
            .align(Alignment.Center)
            .background(colorResource(R.color.list_background))
            .addFocusCleaner(isFocused) { keyboardController?.hide() },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.img_no_result),
            contentDescription = "",
            modifier = Modifier.size(60.dp)
        )
        Text(
            text = stringResource(R.string.no_search_result_title),
            modifier = Modifier.padding(top = 12.dp),
            color = colorResource(R.color.no_result_text),
            fontSize = 17.fixedSp,
            fontFamily = AppTypography.primaryFontFamily,
            letterSpacing = -0.04.fixedLetterSpacing()
        )
        Text(
            text = stringResource(R.string.no_search_result_message),
            modifier = Modifier.padding(top = 5.dp),
            color = colorResource(R.color.no_result_text),
            fontSize = 13.fixedSp,
            fontFamily = AppTypography.secondaryFontFamily,
            letterSpacing = -0.06.fixedLetterSpacing()
        )
    }
}

// Analytics: records the page load of the city search
private fun loadCitySearchPage() {
    // The event uses the LOAD_PAGES key with a fixed page path; it is sent from the title/subtitle
    // effect, so every change of either sends it again.
    val e = AnalyticsEvent(ScreenId.LOAD_PAGES.key).apply {
        pagePath = "/native/city"
    }
    AnalyticsTracker.track(e)
}
