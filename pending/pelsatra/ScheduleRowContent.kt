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
import app.travel.model.ScheduleByDay
import com.cylevo.dotcom.R
import common.extension.toSp

/**
 * Renders one schedule row per call. scheduleList supplies the row and dailyScheduleList supplies
 * the selected day's length, so both must describe the same day for the first/last icon choice to
 * line up.
 */
internal class ScheduleRowContent(
    private val scheduleList: List<ScheduleByDay>,
    private val dailyScheduleList: List<DailyScheduleEntity>,
    private val selectedDay: MutableIntState
) {

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        // index must be a valid position in scheduleList, or this throws.
        val schedule = scheduleList[index]
        Row(
            modifier = Modifier.fillMaxWidth().testTag("ScheduleComponent::LazyColumn::Row::$index"),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Transport items with a theme get a marker; the first and last items of the day get the big icon.
            val icon = if (schedule.typeValue == ItemType.TRANSPORT.data && schedule.themeValue.length > 0) {
                // This check runs first, so a themed transport item gets the marker even as the
                // first or last item.
                MarkerStyle.MARKER
            } else if (index != 0 && index != dailyScheduleList[selectedDay.intValue].scheduleList.size - 1) {
                MarkerStyle.SMALL_ICON
            } else {
                MarkerStyle.BIG_ICON
            }
            headerPointWrapper(icon)
            Column(
                modifier = Modifier.testTag("ScheduleComponent::LazyColumn::Row::Column::$index"),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The badge sits above the theme text. Clipping before background keeps the fill
                // inside the same 2dp corners the border draws.
                if (schedule.typeValue == ItemType.MY_CHOICE.data) {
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
                // Empty text is skipped so it leaves no 4dp bottom gap. The memo checks below do
                // the same.
                if (schedule.themeValue.length > 0) {
                    Text(
                        text = schedule.themeValue,
                        modifier = Modifier.padding(bottom = 4.dp).testTag("ScheduleComponent::ThemeText").semantics { testTagsAsResourceId = true },
                        color = colorResource(R.color.schedule_title_text),
                        fontSize = 13.toSp,
                        fontFamily = AppTypography.titleFontFamily,
                        lineHeight = 19.toSp
                    )
                }
                // Details appear in list order. An empty list draws nothing.
                schedule.details.forEach { detail ->
                    detailItemWrapper(detail.titleValue, detail.subTitleValue, detail.contentValue, detail.imagesValue)
                }
                if (schedule.memoTitleValue.length > 0) {
                    Text(
                        text = schedule.memoTitleValue,
                        modifier = Modifier.padding(bottom = 4.dp).testTag("ScheduleComponent::MemoTitleText").semantics { testTagsAsResourceId = true },
                        color = colorResource(R.color.schedule_title_text),
                        fontSize = 13.toSp,
                        fontFamily = AppTypography.titleFontFamily,
                        lineHeight = 19.toSp
                    )
                }
                if (schedule.memoValue.length > 0) {
                    Text(
                        text = schedule.memoValue,
                        modifier = Modifier.padding(bottom = 4.dp).testTag("ScheduleComponent::MemoText").semantics { testTagsAsResourceId = true },
                        color = colorResource(R.color.schedule_memo_text),
                        fontSize = 13.toSp,
                        fontFamily = AppTypography.bodyFontFamily,
                        lineHeight = 19.toSp
                    )
                }
            }
        }
        // Added for every index, the last included.
        Spacer(
            modifier = Modifier.height(16.dp)
        )
    }
}
