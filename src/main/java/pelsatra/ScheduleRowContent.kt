/*
 * Draws one row of a day's schedule in a lazy list: a leading point image, then a column of
 * optional badge, theme, per-detail blocks, memo title and memo, followed by a fixed gap.
 * ScheduleRowContent keeps the item lists and the selected-day state, and is invoked once per list
 * index. It reads scheduleList[index] for the row's data and the selected day's item count to pick
 * a MarkerStyle. headerPointWrapper turns that style into a drawable and size, and
 * detailItemWrapper lays out each detail with its image strip. The index must lie within
 * scheduleList, and selectedDay.intValue must lie within dailyScheduleList.
 */
package pelsatra

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import app.util.AppTypography
import app.travel.model.DailyScheduleEntity
import app.travel.model.ScheduleByDayEntity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import app.util.drawableRes
import coil.compose.AsyncImage
import com.cylevo.dotcom.R
import common.extension.toSp

/**
 * Holds the data each row reads during composition. Because selectedDay is a MutableIntState,
 * reading intValue inside invoke makes the row recompose when the selected day changes.
 */
internal class ScheduleRowContent(
    private val scheduleList: List<ScheduleByDayEntity>,
    private val dailyScheduleList: List<DailyScheduleEntity>,
    private val selectedDay: MutableIntState
) {

    /**
     * The operator lets a caller write content(item, index) inside a lazy items block. The opt-in
     * is needed for the testTagsAsResourceId semantics used below.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        // This throws IndexOutOfBoundsException if index is outside scheduleList.
        val schedule = scheduleList[index]
        Row(
            modifier = Modifier.fillMaxWidth().testTag("ScheduleComponent::LazyColumn::Row::$index"),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Transport items with a theme get a marker; the first and last items of the day get the big icon.
            val icon = if (schedule.type == ItemType.TRANSPORT.data && schedule.theme.length > 0) {
                MarkerStyle.MARKER
            } else if (index != 0 && index != dailyScheduleList[selectedDay.intValue].schedulesByDay.size - 1) {
                MarkerStyle.SMALL_ICON
            } else {
                MarkerStyle.BIG_ICON
            }
            // The point sits in a fixed 32dp box, so the text columns of all rows line up at the
            // same start.
            headerPointWrapper(icon)
            Column(
                modifier = Modifier.testTag("ScheduleComponent::LazyColumn::Row::Column::$index"),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                if (schedule.type == ItemType.MY_CHOICE.data) {
                    // The clip, background and border share one 2dp RoundedCornerShape, so the
                    // fill and the outline follow the same corners. Setting testTagsAsResourceId
                    // exposes the test tags as resource ids to UI automation.
                    Box(
                        modifier = Modifier
                            .padding(bottom = 4.dp)
                            .height(16.dp)
                            .clip(RoundedCornerShape(2.dp))
                            .background(colorResource(R.color.my_choice_background))
                            .border(1.dp, colorResource(R.color.my_choice_accent), RoundedCornerShape(2.dp))
                            .testTag("ScheduleComponent::MyChoiceBox")
                            .semantics { testTagsAsResourceId = true },
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Text(
                            text = stringResource(R.string.my_choice),
                            modifier = Modifier.padding(horizontal = 4.dp).testTag("ScheduleComponent::MyChoiceText").semantics { testTagsAsResourceId = true },
                            color = colorResource(R.color.my_choice_accent),
                            fontSize = 11.toSp,
                            fontFamily = AppTypography.titleFontFamily,
                            lineHeight = 15.toSp
                        )
                    }
                }
                // An empty theme hides this text. The same emptiness check also decides whether a
                // transport item gets the marker.
                if (schedule.theme.length > 0) {
                    Text(
                        text = schedule.theme,
                        modifier = Modifier.padding(bottom = 4.dp).testTag("ScheduleComponent::ThemeText").semantics { testTagsAsResourceId = true },
                        color = colorResource(R.color.schedule_title_text),
                        fontSize = 13.toSp,
                        fontFamily = AppTypography.titleFontFamily,
                        lineHeight = 19.toSp
                    )
                }
                // Details render in list order, each as its own column with 4dp bottom padding. An
                // empty details list adds nothing.
                schedule.details.forEach { detail ->
                    detailItemWrapper(detail.title, detail.subTitle, detail.content, detail.images)
                }
                // The memo title and the memo are checked separately, so either one can appear
                // without the other, always in this order.
                if (schedule.memoTitle.length > 0) {
                    Text(
                        text = schedule.memoTitle,
                        modifier = Modifier.padding(bottom = 4.dp).testTag("ScheduleComponent::MemoTitleText").semantics { testTagsAsResourceId = true },
                        color = colorResource(R.color.schedule_title_text),
                        fontSize = 13.toSp,
                        fontFamily = AppTypography.titleFontFamily,
                        lineHeight = 19.toSp
                    )
                }
                if (schedule.memo.length > 0) {
                    Text(
                        text = schedule.memo,
                        modifier = Modifier.padding(bottom = 4.dp).testTag("ScheduleComponent::MemoText").semantics { testTagsAsResourceId = true },
                        color = colorResource(R.color.schedule_memo_text),
                        fontSize = 13.toSp,
                        fontFamily = AppTypography.bodyFontFamily,
                        lineHeight = 19.toSp
                    )
                }
            }
        }
        // The Spacer is emitted after the Row, not inside it, so it adds a 16dp vertical gap below
        // each row in the lazy item.
        Spacer(
            modifier = Modifier.height(16.dp)
        )
    }
}

/**
 * The point at the start of a row: the big icon for the day's first and last items, the small one
 * between them, and the marker for a themed transport item.
 */
@Composable
private fun headerPointWrapper(style: MarkerStyle) {
    // This when is used as an expression, so it must cover every MarkerStyle value. A new style
    // will not compile until it is mapped to a drawable here.
    val icon = when (style) {
        MarkerStyle.BIG_ICON -> R.drawable.large_marker
        MarkerStyle.SMALL_ICON -> R.drawable.small_marker
        MarkerStyle.MARKER -> R.drawable.ic_marker_location
    }
    Box(modifier = Modifier.width(32.dp), contentAlignment = Alignment.TopCenter) {
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier
                .size(if (style == MarkerStyle.SMALL_ICON) 8.dp else 16.dp)
                .testTag("ScheduleComponent::Point::${style.name}")
                .semantics { drawableRes = icon }
        )
    }
}

/**
 * One detail of a schedule item: its title, sub title and content, each skipped when empty, and its
 * images in a row.
 */
@Composable
private fun detailItemWrapper(title: String, subTitle: String, content: String, images: List<String>) {
    // The tag includes the title, so two details with the same title share a tag. An empty title
    // yields "ScheduleComponent::Detail::".
    Column(modifier = Modifier.padding(bottom = 4.dp).testTag("ScheduleComponent::Detail::$title")) {
        // Each of the three texts appears only when its string is not empty. The title uses the
        // title font, and the sub title and content use the body font, in different colors.
        if (title.isNotEmpty()) {
            Text(
                text = title,
                color = colorResource(R.color.schedule_title_text),
                fontSize = 13.toSp,
                fontFamily = AppTypography.titleFontFamily,
                lineHeight = 19.toSp
            )
        }
        if (subTitle.isNotEmpty()) {
            Text(
                text = subTitle,
                color = colorResource(R.color.schedule_text),
                fontSize = 13.toSp,
                fontFamily = AppTypography.bodyFontFamily,
                lineHeight = 19.toSp
            )
        }
        if (content.isNotEmpty()) {
            Text(
                text = content,
                color = colorResource(R.color.schedule_memo_text),
                fontSize = 13.toSp,
                fontFamily = AppTypography.bodyFontFamily,
                lineHeight = 19.toSp
            )
        }
        // The strip is horizontal, so it can sit inside the vertical lazy list. Each string is
        // passed to Coil's AsyncImage as its model, cropped into a 64dp square with 4dp corners
        // and spaced 4dp from the next.
        if (images.isNotEmpty()) {
            LazyRow(modifier = Modifier.padding(top = 4.dp), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                items(images) { image ->
                    AsyncImage(
                        model = image,
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.size(64.dp).clip(RoundedCornerShape(4.dp))
                    )
                }
            }
        }
    }
}
