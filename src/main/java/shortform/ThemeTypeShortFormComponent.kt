/*
 * Renders a home-screen component of themed short-form content: a header, then a scrollable tab
 * row over a horizontal pager with one page per theme, then an optional bottom "more" button.
 * ThemeTypeShortFormComponent reads the component's load state from MainHomeViewModel and picks a
 * loading animation, the themed content, or nothing. ThemeShortFormContent links TabComponent and
 * ContentsComponent through one PagerState, so tapping a tab scrolls the pager and swiping the
 * pager moves the tab indicator. Each tap is reported through MainCrmUseCase.trackEvent with a map
 * tagged by buttonType and the component id.
 */
package shortform

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import compose.main.BottomSeeMoreButtonComponent as BottomSeeMoreButton
import compose.main.BGColorType as ButtonColorType
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cylevo.dotcom.R
import ui.model.ComponentData
import ui.model.DataState
import app.content.Anchor
import app.content.Options.ListBottomMoreButton
import app.content.MoreLink
import app.crm.MainCrmUseCase
import shortform2.TitleType as ThemeDisplayType
import app.shortform2.ThemeTypeShortFormEntity
import app.shortform2.ThemeTypeShortFormEntity.Theme
import extension.HorizontalScrollConnection
import app.compose.extension.singleClickable
import extension.toComposeColor
import app.home2.MainHomeViewModel
import kotlinx.coroutines.launch
import app.shimmer.ComponentMarginSpacer
import event2.HanaEvent as LinkNavigator
import app.banner.swipe.HanaScrollableTabRow as CustomScrollableTabRow
import androidx.compose.material.TabRowDefaults
import app.banner.swipe.tabIndicatorOffset as customTabIndicatorOffset
import shortform.ShortFormView as ShortFormItemComponent
import theme.AppDimens
import theme.AppFontFamily
import common.extension.ellipsize
import common.extension.pxToDp
import common.extension.toDisplayText
import common.extension.toLetterSpacing
import util.toTextSp

/**
 * Draws the tabs, the pager and the bottom button for a loaded entity. The tab titles are computed
 * once from the themes seen at first composition, because the remember has no key. Pages index
 * themeItem.themes by position, so the theme count must be at least the tab count.
 */
@Composable
fun ThemeShortFormContent(
    themeItem: ThemeTypeShortFormEntity,
    item: ComponentData,
    mainViewModel: MainHomeViewModel,
) {
    val tabItemsState = remember { mutableStateOf(themeItem.themes.map { it.tabTitle }) }
    // The page count lambda reads the remembered tab list, so the number of pages always equals
    // the number of tabs.
    val pagerState = rememberPagerState(pageCount = { getTabCount(tabItemsState) })
    val isAppVisible = remember { mutableStateOf(false) }
    val content = item.component.contentItems()?.firstOrNull()?.content
    val compId = item.component.id
    val expanded = item.expanded
    // When requested, jump back to the first page and clear the flag
    LaunchedEffect(expanded) {
        if (item.expanded) {
            pagerState.scrollToPage(0)
            item.expanded = false
        }
    }
    TabComponent(
        getTabNames(tabItemsState),
        pagerState
    ) { tabName -> trackTabClick(compId, tabName) }
    ContentsComponent(
        pagerState = pagerState,
        themes = themeItem.themes,
        isVisible = isAppVisible,
        onMoreClick = { moreButtonText -> trackMoreTabClick(compId, moreButtonText) },
    ) { page ->
        ShortFormItemComponent(
            themeItem.themes[page].shortForms,
            1,
            themeItem.themes[page].id,
            isAppVisible,
            mainViewModel,
            content,
            compId,
            false,
        ) { index, themeId, themeTitle ->
            trackThemeClick(compId, index, themeId, themeTitle)
        }
    }
    MoreButtonComponent(
        moreButton = content?.moreButton,
        onMoreButtonClick = { trackMoreClick(compId) }
    )
}

/**
 * Entry point for the component. When the state reports empty or error, nothing is drawn, not even
 * the margin or header. A null state (no entry for this id) still draws the margin, header and
 * spacer, but the when below falls to the empty else branch.
 */
@Composable
fun ThemeTypeShortFormComponent(
    item: ComponentData,
    mainViewModel: MainHomeViewModel,
) {
    // The map value is cast to the expected entity type without a check; a null entry stays null
    // through the nullable cast.
    val uiState = mainViewModel.tabDealStates[item.component.id] as DataState<ThemeTypeShortFormEntity>?
    if (uiState?.isEmptyOrError() == true) return
    val content = item.component.contentItems()?.firstOrNull()?.content
    val compId = item.component.id
    Column(modifier = Modifier.fillMaxWidth()) {
        ComponentMarginSpacer(item.component.margin)

        ShortFormHeader(item, content) { trackMoreButtonClick(compId) }

        Spacer(modifier = Modifier.height(10.dp))

        when (uiState) {
            is DataState.Loading, is DataState.Uninitialized -> {
                Loading()
            }

            is DataState.Success -> {
                ThemeShortFormContent(
                    themeItem = uiState.data,
                    item = item,
                    mainViewModel = mainViewModel,
                )
            }

            else -> {}
        }
    }
}

/**
 * Lays out each pager page inside a 448.5dp box, in layers: the theme image and a gradient, both
 * 180dp tall below a 9dp top gap, then a headline row, then a background column that holds the
 * page content. The visibility flag it writes is shared with the short-form items through the
 * MutableState passed in.
 */
@Composable
fun ContentsComponent(
    pagerState: PagerState,
    themes: List<Theme>,
    isVisible: MutableState<Boolean>,
    onMoreClick: (String) -> Unit,
    content: @Composable (Int) -> Unit,
) {
    val context = LocalContext.current

    HorizontalPager(
        state = pagerState,
        modifier = Modifier.nestedScroll(
            HorizontalScrollConnection(pagerState.canScrollForward, pagerState.canScrollBackward)
        ),
    ) { page ->
        // 테마 목록 페이저 아이템
        val title = themes[page].headline?.text ?: ""
        val titleColor = themes[page].headline?.color.toComposeColor()
        val moreText = themes[page].more?.text ?: ""
        val moreColor = themes[page].more?.color.toComposeColor()
        val imageUrl = themes[page].imageUrl ?: ""
        // Only the TEXT display type draws the headline and more link; for any other type the row
        // stays empty over the image.
        val displayType = ThemeDisplayType.from(themes[page].displayType)
        val moreTextMaxLength = 8

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(448.5.dp)
        ) {
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(imageUrl)
                    .placeholder(R.drawable.img_placeholder)
                    .build(),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 9.dp)
                    .height(180.dp),
                contentScale = ContentScale.Crop,
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 9.dp)
                    .height(180.dp)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                colorResource(R.color.theme_gradient_start),
                                colorResource(R.color.theme_background)
                            )
                        )
                    )
            )
            // Inside the 180dp band the 78.5dp bottom padding lifts the text baseline area to 9 +
            // 180 - 78.5 = 110.5dp from the top of the page, above where the content column
            // begins.
            Row(
                modifier = Modifier
                    .padding(top = 9.dp)
                    .height(180.dp)
                    .fillMaxWidth()
                    .padding(horizontal = AppDimens.horizontalPadding)
                    .padding(bottom = 78.5.dp),
                verticalAlignment = Alignment.Bottom,
            ) {
                if (displayType == ThemeDisplayType.TEXT) {
                    Text(
                        text = title,
                        modifier = Modifier.widthIn(max = 229.dp),
                        style = TextStyle(
                            color = titleColor,
                            fontSize = 24.toTextSp(),
                            fontFamily = AppFontFamily.heavy,
                            shadow = Shadow(color = colorResource(R.color.text_shadow), blurRadius = 6f),
                            lineBreak = LineBreak.Heading,
                        ),
                        letterSpacing = (-1.44).toLetterSpacing(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        minLines = 2,
                    )
                    // The weighted spacer pushes the more link to the far end of the row, whatever
                    // the title's width.
                    Spacer(modifier = Modifier.weight(1f))
                    if (moreText.isNotEmpty()) {
                        Text(
                            text = moreText.toDisplayText().ellipsize(moreTextMaxLength),
                            fontSize = 13.toTextSp(),
                            fontFamily = AppFontFamily.regular,
                            lineHeight = 17.toTextSp(),
                            letterSpacing = (-0.26).toLetterSpacing(),
                            modifier = Modifier
                                .singleClickable(showRipple = false) {
                                    val link = themes[page].more?.link
                                    // Navigation and tracking both happen only when the theme has
                                    // a non-empty link, so a tap on a link-less label does
                                    // nothing.
                                    if (!link.isNullOrEmpty()) {
                                        LinkNavigator.navigate(link)
                                        onMoreClick(moreText)
                                    }
                                }
                                .padding(top = 20.dp),
                            color = moreColor,
                            maxLines = 1,
                        )
                    }
                }
            }
            // Because the background comes after the 133.5dp top padding, the column starts 55.5dp
            // above the image's bottom edge (9 + 180 = 189dp) and covers the rest of the 448.5dp
            // box, which leaves 315dp.
            Column(
                modifier = Modifier
                    .padding(top = 133.5.dp)
                    .fillMaxSize()
                    .background(colorResource(R.color.theme_background))
                    .onGloballyPositioned { coordinates ->
                        // True when the area is not clipped vertically inside the window
                        val bounds = coordinates.boundsInWindow()
                        // Both conditions compare the full measured height with the window-clipped
                        // bounds. For example, with height 300 and bounds top 100, bottom 400,
                        // both hold; if the window clips the bottom to 250, then 100 + 300 > 250
                        // and the flag turns false.
                        isVisible.value = bounds.bottom - coordinates.size.height >= 0f &&
                            bounds.top + coordinates.size.height <= bounds.bottom
                    }
            ) {
                content(page)
            }
        }
    }
}

/**
 * Placeholder shown while the data is loading or not yet requested: a 48dp Lottie animation,
 * loaded from a remote composition and looping forever, centred in a 540dp white box.
 */
@Composable
private fun Loading() {
    val composition = rememberLottieComposition(
        LottieCompositionSpec.Url("https://cdn.example/usr/static/json/mobile/load/normal_loading.json")
    )
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(540.dp)
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        LottieAnimation(
            composition = composition.value,
            modifier = Modifier.size(48.dp),
            iterations = LottieConstants.IterateForever,
        )
    }
}

/**
 * Draws nothing when the button is missing or any of its url, target or title is null; each elvis
 * return leaves the composable before anything is emitted.
 */
@Composable
fun MoreButtonComponent(
    moreButton: ListBottomMoreButton?,
    onMoreButtonClick: () -> Unit,
) {
    moreButton ?: return
    val data = MoreLink(
        anchor = Anchor(
            url = moreButton.url ?: return,
            target = moreButton.target ?: return,
        ),
        title = moreButton.title ?: return
    )
    // The colour type is fixed to PURPLE, so server data cannot change the button's colour.
    val colorType = ButtonColorType.PURPLE.type
    // Remembering the lambda against the callback and link data keeps the same click handler
    // across recompositions until either input changes.
    val onClick = remember(onMoreButtonClick, data) {
        { handleMoreButtonClick(data, onMoreButtonClick) }
    }

    BottomSeeMoreButton(
        true,
        24.dp,
        24.dp,
        data,
        colorType = colorType,
        onSeeMoreEvent = onClick,
    )
}

/**
 * Opens the link only when its URL is non-empty, but the callback (the tracking call in
 * ThemeShortFormContent) fires on every click, even when no link is opened.
 */
private fun handleMoreButtonClick(moreButton: MoreLink, onMoreButtonClick: () -> Unit) {

    if (moreButton.anchor.url.isNotEmpty()) {
        LinkNavigator.navigate(moreButton.anchor.url)
    }

    onMoreButtonClick()
}

/**
 * Reads the state's value, so any composable or lambda that calls this is subscribed to changes of
 * the tab list.
 */
private fun getTabNames(tabItems: MutableState<List<String>>): List<String> {
    return tabItems.value
}

private fun getTabCount(tabItems: MutableState<List<String>>): Int {
    return getTabNames(tabItems).size
}

/**
 * Scrollable tab row whose indicator follows pagerState.currentPage and takes its width from the
 * measured width of the current tab's text.
 */
@Composable
fun TabComponent(
    tabs: List<String>,
    pagerState: PagerState,
    onTabClick: (String) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    val tabSpacing = 8.dp
    val tabTextMaxLength = 9
    // One width slot per tab, sized at first composition and filled by the layout callback below.
    // Until a tab is measured, its slot holds 0.dp, so the indicator starts with zero width. The
    // slots are indexed by the pager's current page, so there must be at least as many tabs as
    // pages.
    val tabWidths = remember {
        mutableStateListOf<Dp>().apply {
            repeat(tabs.size) { add(0.dp) }
        }
    }
    val scrollState = rememberScrollState()
    val indicatorWidth = tabWidths[pagerState.currentPage]

    Column {
        CustomScrollableTabRow(
            pagerState.currentPage,
            { tabPositions ->
                if (tabPositions.isNotEmpty()) {
                    // The indicator is drawn only once the tab row has reported positions, so an
                    // empty tab list draws no indicator.
                    TabRowDefaults.Indicator(
                        Modifier.customTabIndicatorOffset(tabPositions[pagerState.currentPage], indicatorWidth),
                        2.dp,
                        colorResource(R.color.tab_selected)
                    )
                }
            },
            Modifier
                .nestedScroll(HorizontalScrollConnection(scrollState.canScrollForward, scrollState.canScrollBackward))
                .height(52.dp)
                .fillMaxWidth(),
            Color.Transparent,
            Color.Black,
            AppDimens.horizontalPadding - tabSpacing,
            {},
            {
                tabs.forEachIndexed { index, tab ->
                    Box(
                        modifier = Modifier
                            .padding(top = 18.dp, bottom = 16.dp)
                            .padding(horizontal = tabSpacing)
                            .onGloballyPositioned { layoutCoordinates ->
                                tabWidths[index] = layoutCoordinates.size.width.pxToDp.dp
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        val fontSize = 15.toTextSp()
                        // The selected tab is shown bold in the selected colour; every other tab
                        // uses the regular weight and the unselected colour.
                        val fontFamily =
                            if (index == pagerState.currentPage) AppFontFamily.bold else AppFontFamily.regular
                        val color = if (index == pagerState.currentPage) colorResource(R.color.tab_selected)
                        else colorResource(R.color.tab_unselected)

                        Text(
                            text = tab.ellipsize(tabTextMaxLength),
                            modifier = Modifier.singleClickable(showRipple = false) {
                                // The scroll animation runs in the remembered scope, so the
                                // tracking call on the next line fires at once, before the page
                                // change has finished.
                                coroutineScope.launch { pagerState.animateScrollToPage(index) }
                                onTabClick(tab)
                            },
                            color = color,
                            fontSize = fontSize,
                            fontFamily = fontFamily,
                            maxLines = 1,
                        )
                    }
                }
            },
            scrollState,
            true,
        )
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(colorResource(R.color.divider))
        )
    }
}

/**
 * Reports a tap on a short-form item. orderNo is 1-based, so the item at index 0 is sent as 1.
 */
private fun trackThemeClick(compId: Int?, index: Int, themeId: String, themeTitle: String) {
    MainCrmUseCase.trackEvent(
        mutableMapOf(
            "buttonType" to "숏폼콘텐츠",
            "shortId" to themeId,
            "shortTitle" to themeTitle,
            "orderNo" to index + 1,
            "compId" to compId,
        )
    )
}

/**
 * Reports a tab tap with the untrimmed tab title, not the ellipsized text shown on screen.
 */
private fun trackTabClick(compId: Int?, tabName: String) {
    MainCrmUseCase.trackEvent(
        mutableMapOf(
            "buttonType" to "탭",
            "tabNm" to tabName,
            "compId" to compId,
        )
    )
}

/**
 * Reports a tap on a theme's more link, with its raw label text. It is only called after a link
 * has been opened.
 */
private fun trackMoreTabClick(compId: Int?, moreButtonText: String) {
    MainCrmUseCase.trackEvent(
        mutableMapOf(
            "buttonType" to "서브 타이틀",
            "subTitle" to moreButtonText,
            "compId" to compId,
        )
    )
}

/**
 * Reports a tap on the bottom more button; handleMoreButtonClick calls it even when the URL is
 * empty.
 */
private fun trackMoreClick(compId: Int?) {
    MainCrmUseCase.trackEvent(
        mutableMapOf(
            "buttonType" to "숏폼 더보기",
            "compId" to compId,
        )
    )
}

/**
 * Reports the header's more action; it is passed as the click callback to ShortFormHeader.
 */
private fun trackMoreButtonClick(compId: Int?) {
    MainCrmUseCase.trackEvent(
        mutableMapOf(
            "buttonType" to "더보기",
            "compId" to compId
        )
    )
}
