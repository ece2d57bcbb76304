/*
 * Renders the recommended-planner card for a travel screen. When the entity has city contents, it
 * shows a header with the selected city, an optional city drop-down and a "more" link, above a
 * horizontal row of planner cards. With an empty contents list, it shows a prompt and a button to
 * write a planner instead. RecommendPlannersComponent picks the branch. PlannerComponent owns the
 * selected city index and the drop-down open state, and hands both as mutable state objects to
 * Header and PlannerItem. Each tap is reported through the onEvent callback as
 * Action.SendButtonCrm with "buttonCatg" set, and a boolean state from the caller closes the
 * drop-down whenever it becomes true.
 */
package pelsatra

import androidx.compose.runtime.MutableState

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.action.Action
import app.compose.extension.rippleClickableWithDefaults
import app.textunit.fixedLetterSpacing
import util.fixedSp
import app.travel.model.RecommendPlannersEntity
import app.util.AppTypography
import app.util.AppUtils
import com.cylevo.dotcom.R
import event2.HanaEvent
import app.shimmer.PlannerCard

/**
 * Draws the title row for the selected city. The title is formatted from
 * list[selectedIndex.intValue], so the index must be inside the list; PlannerComponent resets it
 * to 0 before this runs.
 */
@Composable
private fun Header(list: List<String>, selectedIndex: androidx.compose.runtime.MutableIntState, expanded: androidx.compose.runtime.MutableState<Boolean>, onEvent: (Action) -> Unit, onClick: () -> Unit){
    Row(
        Modifier
            .fillMaxWidth()
            .padding(top = 20.dp)
            .padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.recommend_planner_title, list[selectedIndex.intValue]),
            modifier = Modifier.testTag("RecommendPlannersComponent::HeaderTitle"),
            color = colorResource(R.color.text_primary),
            fontSize = fixedSp(17),
            fontFamily = AppTypography.bold,
            letterSpacing = fixedLetterSpacing(-0.34),
            lineHeight = fixedSp(21)
        )

        // 도시가 2개 이상일 때만 DropDownList 열기/닫기 아이콘 노출
        if (list.size > 1) {
            Image(
                imageVector = ImageVector.vectorResource(if (expanded.value) R.drawable.ic_arrow_up_round_line else R.drawable.ic_arrow_down_round_line),
                contentDescription = "",
                modifier = Modifier
                    .testTag("RecommendPlannersComponent::DropDownImage::${if (expanded.value) "ic_arrow_up_round_line" else "ic_arrow_down_round_line"}")
                    .padding(start = 4.dp)
                    .size(20.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { expanded.value = !expanded.value }
            )
        }

        // Weighted spacer takes the leftover width, pushing the "more" text to the right edge
        // after the title and arrow.
        Spacer(modifier = Modifier.weight(1f))

        Text(
            text = stringResource(R.string.more),
            modifier = Modifier
                .testTag("RecommendPlannersComponent::MoreButton")
                .padding(horizontal = 10.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick
                ),
            color = colorResource(R.color.text_secondary),
            fontSize = fixedSp(12),
            fontFamily = AppTypography.medium,
            letterSpacing = fixedLetterSpacing(-0.24),
            lineHeight = fixedSp(17),
            style = TextStyle(textDecoration = TextDecoration.Underline)
        )

        // Passes the same expanded and selectedIndex state objects, so any change made through
        // them recomposes this title and the planner row in PlannerComponent.
        CityDropDownListComponent(
            showDropDown = expanded,
            cityList = list.map{
                // Each city name is paired with itself, so both elements of every pair are the
                // same string.
                it to it
            },
            currentIndex = selectedIndex,
            buttonName = "도시선택",
            sendButtonClickCrm = { title: String, map: Map<String, Any>? ->
                sendPlannerEvent(onEvent, title, map)
            }
        )
    }
}

/**
 * Builds the property map for a CRM button event and sends it through onEvent.
 */
private fun sendPlannerEvent(
    onEvent: (Action) -> Unit,
    buttonName: String,
    map: Map<String, Any>?
) {
    val mapList = mutableMapOf<String, Any>()
    mapList["buttonCatg"] = "플래너"
    // Caller properties are merged after the category, so a "buttonCatg" key in map replaces
    // "플래너"; with a null map only the category is sent.
    map?.let {
        mapList.putAll(it)
    }

    onEvent(
        Action.SendButtonCrm(buttonName,mapList)
    )
}

/**
 * Holds the city selection and drop-down state for a non-empty contents list, and shows the
 * planners of the selected city. The remember block clamps the starting index only once, on first
 * composition.
 */
@Composable
private fun PlannerComponent(
    expanded: androidx.compose.runtime.MutableState<Boolean>,
    entity: List<RecommendPlannersEntity.ContentEntity>,
    selectedCityIndex: Int,
    onEvent: (Action) -> Unit
){
    /**
     * 도시선택 Index
     */
    val indexState = androidx.compose.runtime.remember { androidx.compose.runtime.mutableIntStateOf(
        if (selectedCityIndex >= entity.size) 0 else selectedCityIndex
    ) }
    // Runs on every recomposition, because remember keeps the old index when entity changes; e.g.
    // going from 3 cities with index 2 to 1 city resets the index to 0 before
    // entity[indexState.intValue] is read below.
    if (indexState.intValue >= entity.size) indexState.intValue = 0
    /**
     * 도시선택 DropDownList 열림, 닫힘
     */
    val expandedState = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
    /**
     * 도시 리스트
     */
    val city = entity.map { it.city }
    /**
     * 스크롤 상태
     */
    val lazyListState = rememberLazyListState()

    /**
     * 컴포넌트 스크롤 상태가 변경되면 DropDownList를 닫음
     */
    androidx.compose.runtime.LaunchedEffect(expanded.value) {
        // The effect restarts on every change of the caller's flag but closes the drop-down only
        // when the flag is true; a change to false leaves the drop-down as it is.
        if(expanded.value) expandedState.value = false
    }

    /**
     * 선택 도시가 변경되면 첫 번째 아이템으로 스크롤
     */
    androidx.compose.runtime.LaunchedEffect(indexState.intValue) {
        // Also runs on first composition, so the row starts at item 0 with offset 0.
        lazyListState.scrollToItem(0,0)
    }

    BaseCardView {
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // The "more" tap closes the drop-down and opens the selected city's moreUrl. It then
            // reports "더보기" with the selected city under "nationCity", building its map directly
            // instead of going through sendPlannerEvent.
            Header(
                list = city,
                selectedIndex = indexState,
                expanded = expandedState,
                onEvent = onEvent,
                onClick = {
                    expandedState.value = false
                    HanaEvent.moveToUrl(entity[indexState.intValue].moreUrl)
                    val mapList = mutableMapOf<String, Any>()
                    mapList["buttonCatg"] = "플래너"
                    mapList["nationCity"] = city[indexState.intValue]
                    onEvent(
                        Action.SendButtonCrm("더보기", mapList)
                    )
                }
            )

            LazyRow(
                state = lazyListState,
                contentPadding = PaddingValues(
                    start = 20.dp,
                    top = 16.dp,
                    end = 20.dp,
                    bottom = 20.dp
                ),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("RecommendPlannersComponent::LazyRow")
            ) {
                // The index is read inside the LazyRow content, so changing the city swaps the
                // whole planner list shown in the row.
                val planners = entity[indexState.intValue].planners
                items(planners) { planner ->
                    PlannerItem(
                        planner = planner,
                        expanded = expandedState,
                        onEvent = onEvent
                    )
                }
            }
        }
    }
}


/**
 * Public entry point. It renders nothing for a null entity or null contents, the planner list for
 * non-empty contents, and the write-planner prompt for an empty list.
 */
@Composable
fun RecommendPlannersComponent(
    raldaTroComponentScrollState: androidx.compose.runtime.MutableState<Boolean>,
    entity: RecommendPlannersEntity?,
    raldaTroEvent : (Action) -> Unit,
) {
    val contents = entity?.contents ?: return

    if (contents.isNotEmpty()) {
        PlannerComponent(
            expanded = raldaTroComponentScrollState,
            entity = entity.contents,
            selectedCityIndex = entity.index,
            onEvent = raldaTroEvent
        )
    } else {
        // Empty contents: the button opens entity.url and reports "지금작성하기" with only the planner
        // category as properties.
        WritePlannerComponent(
            text = entity.url,
            onClick = {
                HanaEvent.moveToUrl(entity.url)
                raldaTroEvent(
                    Action.SendButtonCrm(
                        buttonName = "지금작성하기",
                        properties = mutableMapOf<String,Any>().let {
                            it["buttonCatg"] = "플래너"
                            // let returns the same map after the insertion, so properties receives
                            // the filled map.
                            it
                        }
                    )
                )
            },
        )
    }
}

/**
 * Shows the empty-state card: a title, a three-part description, an image and a rounded full-width
 * button that calls onClick.
 */
@Composable
fun WritePlannerComponent(text: String,onClick: () -> Unit) {
    // Joins three string resources, with only the middle one drawn in the primary color.
    val annotatedText = buildAnnotatedString {
        append(stringResource(R.string.write_planner_description_start))

        withStyle(SpanStyle(color = colorResource(R.color.primary))) {
            append(stringResource(R.string.write_planner_description_highlight))
        }

        append(stringResource(R.string.write_planner_description_end))
    }

    BaseCardView {
        Column(
            modifier = Modifier.padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.write_planner_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("RecommendPlannersComponent::WritePlanner::Title"),
                color = colorResource(R.color.text_primary),
                fontSize = fixedSp(17),
                fontFamily = AppTypography.bold,
                letterSpacing = fixedLetterSpacing(-0.34),
                lineHeight = fixedSp(21)
            )

            Text(
                text = annotatedText,
                modifier = Modifier
                    .testTag("RecommendPlannersComponent::WritePlanner::Description"),
                color = colorResource(R.color.text_primary),
                fontSize = fixedSp(15),
                fontFamily = AppTypography.regular,
                letterSpacing = fixedLetterSpacing(-0.3),
                textAlign = TextAlign.Center,
                lineHeight = fixedSp(19)
            )

            // The image is 280×88 dp when AppUtils.MOBILE_COMPOSE is true and 400×126 dp
            // otherwise. Both sizes keep about the same shape, and Crop fills the box without
            // leaving empty margins.
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.img_write_planner),
                contentDescription = "",
                modifier = Modifier
                    .testTag("RecommendPlannersComponent::WritePlanner::Image")
                    .padding(vertical = 16.dp)
                    .size(
                        width = (if (AppUtils.MOBILE_COMPOSE) 280 else 400).dp,
                        height = (if (AppUtils.MOBILE_COMPOSE) 88 else 126).dp
                    ),
                contentScale = ContentScale.Crop
            )

            // 실제 버튼
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("RecommendPlannersComponent::WritePlanner::Button")
                    .clip(RoundedCornerShape(20.dp))
                    .background(colorResource(R.color.primary))
                    .height(40.dp)
                    .rippleClickableWithDefaults { onClick() },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.write_planner_button),
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("RecommendPlannersComponent::WritePlanner::ButtonText"),
                    color = colorResource(R.color.button_text),
                    fontSize = fixedSp(13),
                    fontFamily = AppTypography.regular,
                    textAlign = TextAlign.Center,
                    lineHeight = fixedSp(8)
                )
            }
        }
    }
}

/**
 * One planner card of the selected city. A tap closes the city drop-down, opens the planner and
 * reports its title.
 */
@Composable
private fun PlannerItem(
    planner: RecommendPlannersEntity.ContentEntity.PlannerEntity,
    expanded: MutableState<Boolean>,
    onEvent: (Action) -> Unit
) {
    PlannerCard(planner = planner) {
        expanded.value = false
        HanaEvent.moveToUrl(planner.detailUrl)
        // The planner title is used as the button name, and the properties hold only the planner
        // category, as a read-only map.
        onEvent(Action.SendButtonCrm(planner.title, mapOf("buttonCatg" to "플래너")))
    }
}
