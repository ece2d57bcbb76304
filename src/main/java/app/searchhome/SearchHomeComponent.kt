/*
 * Search home screen: a search bar on top, and below it either a scrolling list of home sections
 * or the autocomplete list, with the tooltip, progress indicator and dialog layered over
 * everything. Every section sends its user actions through one handler to vm.onEvent. State is
 * read from the vm getters during composition. When scrollEffect is true, GnbEvent HIDE or SHOW is
 * posted on the default EventBus in two cases: whenever the search text changes, and on every
 * pre-scroll of the list.
 */
package app.searchhome

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import event2.HanaEvent
import common.ProgressComponent
import app.refresh.DialogComponent
import search2.SearchHomeEvent
import androidx.compose.foundation.background
import androidx.compose.ui.graphics.Color
import app.compose.extension.ConsumeClickModifier.consumeClick
import app.compose.extension.addFocusCleaner
import app.compose.extension.visibleIf
import searchhome2.SearchViewModel
import org.greenrobot.eventbus.EventBus

/**
 * @function    : SearchHomeComponent
 * @description : 검색 홈, 검색바 하단에 여러 카테고리 List들 모여있는 검색홈 컴포넌트
 * @param       : vm, scrollEffect 여부, finishFragment(프래그먼트 종료)
 * */

@Composable
fun SearchHomeComponent(
    vm: SearchViewModel,
    scrollEffect: Boolean,
    finishFragment: () -> Unit
) {
    // The same state is passed to the LazyColumn and read in onPreScroll through canScrollForward,
    // so both must refer to this one instance.
    val lazyState = rememberLazyListState() // LazyColumn 스크롤 상태
    val keyboardController = LocalSoftwareKeyboardController.current // 키보드 숨김용

    // One handler is shared by every section below, so each event type is routed in one place
    // (SearchViewModel.onEvent).
    val handleAction: (SearchHomeEvent) -> Unit = { actionEvent -> vm.onEvent(actionEvent) }

    // 스크롤에 따라 올라오도록
    if (scrollEffect) {
        // The value read here becomes the LaunchedEffect key, so the effect runs again each time
        // this value changes and posts one event per change.
        val currentText = vm.getSearchTextState().value
        LaunchedEffect(currentText) {
            // The text is read again when the effect runs instead of using currentText. Typing "a"
            // gives non-empty text, so HIDE is posted; clearing the field gives SHOW.
            val isTyping = vm.getSearchTextState().value.text.isNotEmpty()
            val gnbEvent = if (isTyping) HanaEvent.GnbEvent.HIDE else HanaEvent.GnbEvent.SHOW
            // Unlike the scroll path, this post carries no BOOLEAN_ANIM extra.
            EventBus.getDefault().post(HanaEvent(command = gnbEvent))
        }
    }

    // 기본 배경
    Box(modifier = Modifier.fillMaxSize().background(Color.White).consumeClick()) {
        Column(modifier = Modifier.fillMaxSize()) {
            // 상단 검색창
            SearchHomeSearchBarComponent(
                vm = vm,
                keyboardController = keyboardController,
                finishFragment = { finishFragment() }
            )

            // weight(1f) gives this Box the height left under the search bar, and the list and
            // autocomplete overlap inside it. The list shows when the text is empty or the
            // autocomplete list is empty. With text "ab" and a null list, null?.isEmpty() == true
            // is false, so the list is hidden. With text "ab" and an empty list, it is shown.
            Box(modifier = Modifier.weight(1f)) {
                // 검색어가 없거나 자동완성 결과가 비었을 때만 검색홈 목록 표시
                val showHome = vm.getSearchTextState().value.text.isEmpty() ||
                    vm.getAutoCompleteList().value?.isEmpty() == true

                // 조회되는 검색로그들 LazyColumn
                LazyColumn(
                    state = lazyState,
                    contentPadding = PaddingValues(top = 24.dp, bottom = 100.dp),
                    modifier = Modifier
                        .fillMaxSize()
                        .visibleIf(showHome)
                        .nestedScroll(object : NestedScrollConnection {
                            // This runs before the list consumes each scroll delta. It posts a GNB
                            // event on every callback, so one drag can post many events.
                            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                                if (scrollEffect) {
                                    // A negative y means the content is moving toward the end.
                                    // HIDE is posted only while the list can still scroll forward.
                                    // At the end of the list, on upward movement, or with a zero
                                    // y, SHOW is posted instead.
                                    val gnbEvent = if (available.y < 0f && lazyState.canScrollForward) {
                                        HanaEvent.GnbEvent.HIDE
                                    } else {
                                        HanaEvent.GnbEvent.SHOW
                                    }
                                    val appEvent = HanaEvent(command = gnbEvent)
                                    // The flag is set only on this scroll path, which lets
                                    // receivers tell these posts apart from the text-change posts.
                                    appEvent.putBoolean("BOOLEAN_ANIM", true)
                                    EventBus.getDefault().post(appEvent)
                                }
                                // The default implementation consumes nothing (Offset.Zero), so
                                // the list still gets the full delta and scrolls normally.
                                return super.onPreScroll(available, source)
                            }
                        })
                        .addFocusCleaner(vm.isSearchFieldFocused) { keyboardController?.hide() }
                ) {

                    // Each section is a single item, so the order of these items is the order on
                    // screen. Each section receives the current state values from vm and the
                    // shared handler.
                    item { // 검색창 바로 아래 영역
                        SearchHomeSwipeBannerComponent(
                            vm.getTopItemList().value,
                            searchHomeEvent = handleAction
                        )
                    }

                    item { // 최근 검색
                        RecentSearchKeywordComponent(vm.getRecentSearchWords().value, searchHomeEvent = handleAction)
                    }

                    // Besides the product state, this section also gets a loading flag and a title
                    // read from the vm.
                    item { // 추천 상품
                        RecommendProductComponent(
                            vm.getRecommendProductState().value,
                            vm.getOtherRecommendLoading(),
                            vm.getRecommendProductTitle(),
                            searchHomeEvent = handleAction
                        )
                    }

                    item { // 인기검색어
                        PopularKeywordComponent(vm.getPopularKeywordState().value, searchHomeEvent = handleAction)
                    }

                    item { // 추천 검색 키워드
                        RecommendedSearchKeywordComponent(vm.getThemeList().value, vm.getRecommendedTitle().value, searchHomeEvent = handleAction)
                    }

                    item { // 추천 상품, 전시
                        RecommendedExhibitionsComponent(vm.getExhibitionList().value, searchHomeEvent = handleAction)
                    }
                }

                // 자동완성 목록
                AutoCompleteKeywordComponent(
                    vm.getAutoCompleteList().value,
                    vm.isSearchFieldFocused,
                    searchHomeEvent = handleAction
                )
            }
        }

        // 검색홈 툴팁
        SearchHomeTooltipComponent(vm = vm)
        // These are placed after the Column inside the outer Box, so they are drawn above the list
        // and the autocomplete.
        ProgressComponent(vm.getProgressState())
        // The search bar's alerts (such as the length limit)
        DialogComponent(vm.dialogData)
    }
}

/**
 * 하단 패딩 영역
 */
@Composable
fun SearchHomeComponentBottomPadding() {
    // A full-width spacer of fixed 32dp height with no content.
    Spacer(modifier = Modifier.fillMaxWidth().height(32.dp))
}
