/*
 * Shows the search home's autocomplete suggestions as a scrolling list and reports every tap only
 * through the searchHomeEvent callback. AutoCompleteKeywordComponent lays out one SearchResultItem
 * per entry, followed by a blank tap area that hides the keyboard and writes false into the shared
 * textFieldFocused state. Each row picks its icon and circle background through
 * resolveIconAndBackground, shows highlighted text and an optional label, and nests its sub
 * entries through SearchResultSubDataItem. A tap on a row or a sub row sends a fixed, ordered
 * series of events.
 */
package app.searchhome

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.R
import app.refresh.TextWithHighlightEmComponent
import search3.AutoCompleteKeywordEntity
import search2.SearchCategory
import search2.SearchHomeEvent
import common.extension.encodeUrl
import extension.toFixedSp
import app.compose.extension.nonTappable
import app.compose.extension.noRippleClickable
import app.util.AppTypography
import app.util.AppUtils

@Composable
fun AutoCompleteKeywordComponent(
    list: List<AutoCompleteKeywordEntity.AutoCompleteItem>?,
    textFieldFocused: MutableState<Boolean>,
    searchHomeEvent: (SearchHomeEvent) -> Unit
) {
    // Returning before rememberLazyListState means nothing is drawn for a null or empty list, and
    // no scroll position is kept while it stays empty, so a list that appears again starts at the
    // top.
    if (list.isNullOrEmpty()) return
    // The controller can be null, which is why the tap handler hides the keyboard through a safe
    // call.
    val keyboardController = LocalSoftwareKeyboardController.current
    val state = rememberLazyListState()
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .nonTappable()
            .background(colorResource(R.color.search_list_background))
            .padding(horizontal = AppUtils.EDGE_MARGIN),
        state = state,
        contentPadding = PaddingValues(top = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // isLastItem is found with ==, so any entry equal to the last one is also treated as last
        // and draws no divider below it.
        items(list) { item ->
            SearchResultItem(
                item = item,
                isLastItem = list.last() == item,
                searchHomeEvent = searchHomeEvent
            )
        }
        // 목록 아래 빈 영역을 누르면 키보드를 내리고 포커스를 해제
        item {
            // fillParentMaxSize makes this spacer as large as the list's viewport, so the blank
            // area under the rows is covered by its tap detector.
            Spacer(
                modifier = Modifier
                    .fillParentMaxSize()
                    .pointerInput(Unit) {
                        // With the key Unit the gesture block is not restarted on recomposition,
                        // so it keeps the controller and focus state captured in the first
                        // composition.
                        detectTapGestures {
                            keyboardController?.hide()
                            textFieldFocused.value = false
                        }
                    }
            )
        }
    }
}

@Composable
fun SearchResultItem(
    item: AutoCompleteKeywordEntity.AutoCompleteItem,
    isLastItem: Boolean,
    searchHomeEvent: (SearchHomeEvent) -> Unit
) {
    // Three events go out in this order: Keyword with the raw text, Query with the url, and
    // CategorySearch tagged AUTO_COMPLETE. Only the first '#' is encoded, so for "a#b#c" the later
    // two stay as they are.
    val clickListener = {
        searchHomeEvent(SearchHomeEvent.Keyword(item.textValue))
        searchHomeEvent(
            SearchHomeEvent.Query(
                query = item.urlValue.replaceFirst("#", "#".encodeUrl())
            )
        )
        searchHomeEvent(
            SearchHomeEvent.CategorySearch(
                category = item.textValue,
                searchCategory = SearchCategory.AUTO_COMPLETE
            )
        )
    }

    // True when the label has text or sub entries exist; it decides whether a divider separates
    // the main text from the sub rows.
    val hasSubData = !item.labelValue.isNullOrEmpty() || !item.subDataList.isNullOrEmpty()
    // Passing false marks a top-level row, so a HOTEL type gets ic_search_hotel instead of the
    // type's own icon; the background fills the 28dp circle.
    val (iconResId, backgroundRes) = resolveIconAndBackground(item.typeName, false)
    val format = TextWithHighlightEmComponent(
        message = item.highlightText,
        highlightColor = R.color.keyword_highlight,
        color = R.color.text_primary
    )
    Row(
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .fillMaxWidth()
            .noRippleClickable(onClick = clickListener)
    ) {
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .size(28.dp)
                .clip(CircleShape)
                .background(colorResource(backgroundRes))
        ) {
            Image(
                painter = painterResource(id = iconResId),
                contentDescription = "",
                modifier = Modifier.size(16.dp)
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        Column {
            // The extra top padding is applied only when labelValue is null, not when it is empty.
            // An empty label gets no padding here and still renders an empty label Text.
            Text(
                text = format,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = if (item.labelValue == null) 4.dp else 0.dp),
                fontFamily = AppTypography.primaryFontFamily,
                fontSize = 14.toFixedSp(),
                color = colorResource(R.color.text_primary),
                letterSpacing = -(0.84.toFixedSp()),
                lineHeight = 21.toFixedSp(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // A null label is replaced by a 12dp spacer, so rows without a label keep a similar
            // height.
            item.labelValue?.let { label ->
                Text(
                    text = label,
                    modifier = Modifier.padding(top = 4.dp),
                    fontFamily = AppTypography.secondaryFontFamily,
                    fontSize = 12.toFixedSp(),
                    letterSpacing = -(0.48.toFixedSp()),
                    color = colorResource(R.color.text_secondary),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            } ?: Spacer(modifier = Modifier.height(12.dp))
            // Worked case: with a null label and two sub entries, the text gets 4dp of top padding
            // and is followed by the 12dp spacer, a divider with no padding, then two sub rows
            // with one divider between them.
            if (hasSubData) {
                Spacer(
                    modifier = Modifier
                        .padding(top = if (!item.labelValue.isNullOrEmpty()) 12.dp else 0.dp)
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(colorResource(R.color.divider))
                )
            }
            if (!item.subDataList.isNullOrEmpty()) {
                SearchResultSubDataItem(item.subDataList.orEmpty(), searchHomeEvent)
            }
        }
    }
    // The divider is drawn below the row for every entry except the last.
    if (!isLastItem) {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(colorResource(R.color.divider))
        )
    }
}

@Composable
fun SearchResultSubDataItem(
    subDataList: List<AutoCompleteKeywordEntity.SubData>,
    searchHomeEvent: (SearchHomeEvent) -> Unit
) {
    // A sub row sends Query with the url left unencoded, then CategorySearch, with no Keyword
    // event. Text "Seoul" with type name "Hotel" gives the category "Seoul Hotel".
    subDataList.forEachIndexed { index: Int, s: AutoCompleteKeywordEntity.SubData ->
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .noRippleClickable(
                    onClick = {
                        searchHomeEvent(SearchHomeEvent.Query(s.urlValue))
                        searchHomeEvent(
                            SearchHomeEvent.CategorySearch(
                                category = "${s.textValue} ${s.typeNameValue}",
                                searchCategory = SearchCategory.AUTO_COMPLETE
                            )
                        )
                    }
                )
                .padding(vertical = 12.dp)
        ) {
            // Passing true keeps the enum's own icon even for HOTEL. The background is dropped
            // because sub rows draw no circle.
            val (iconResId, _) = resolveIconAndBackground(s.typeValue, true)
            val format = TextWithHighlightEmComponent(
                message = "${s.highlightText} ${s.typeNameValue}",
                highlightColor = R.color.keyword_highlight,
                color = R.color.text_primary
            )
            Icon(
                painter = painterResource(id = iconResId),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 6.dp)
                    .size(16.dp)
            )
            // weight(1f) lets the text take the space between the two icons, which keeps the
            // trailing icon at the right edge. With no overflow set, a long line is clipped
            // without an ellipsis.
            Text(
                text = format,
                modifier = Modifier.weight(1f),
                fontFamily = AppTypography.primaryFontFamily,
                fontSize = 14.toFixedSp(),
                color = colorResource(R.color.text_primary),
                letterSpacing = -(0.84.toFixedSp()),
                lineHeight = 21.toFixedSp(),
                maxLines = 1
            )
            Icon(
                painter = painterResource(id = R.drawable.ic_sub_data_trailing),
                contentDescription = "",
                modifier = Modifier.size(12.dp)
            )
        }
        // Dividers go only between sub rows, so a single entry has none.
        if (index != subDataList.lastIndex) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(colorResource(R.color.divider))
            )
        }
    }
}

//검색 결과에 따른 아이콘 및 배경 반환 함수
fun resolveIconAndBackground(typeName: String?, isSubData: Boolean): Pair<Int, Int> {
    // The same lookup serves top-level rows, which pass typeName, and sub rows, which pass
    // typeValue.
    val responseType = SearchAutoResponseType.fromText(typeName)
    // The hotel override applies only to top-level rows.
    val resolvedIconRes = if (!isSubData && responseType == SearchAutoResponseType.HOTEL) {
        R.drawable.ic_search_hotel
    } else {
        responseType.iconRes
    }
    val backgroundRes = responseType.backgroundRes
    // The icon is first and the background second, which is the order both callers rely on when
    // destructuring.
    return resolvedIconRes to backgroundRes
}
