/*
 * Draws a card that summarizes an AI schedule, with a title and a toggleable info bubble, a
 * horizontal row of day buttons, the details of the chosen day, and buttons to open the full list
 * or download it. AIScheduleComponent creates one saveable MutableIntState for the chosen day. It
 * passes that state to every DaysButton, which writes it on tap, and reads it back to pick the
 * ScheduleEntity given to DailyEventComponent. User intents leave only through the raldaTroEvent
 * callback as Action values: a CRM report for each day tap, a web move for the list button, and a
 * download that is sent only after the permission callback reports a grant. Nothing is drawn while
 * the summary is null.
 */
package pelsatra

import androidx.compose.foundation.layout.BoxWithConstraints

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.R
import app.travel.model.ScheduleEntity
import app.travel.model.ScheduleSummaryEntity
import app.action.Action
import app.security.NotificationPermissionLauncher
import app.security.PermissionCheckUseCase
import app.util.AppTypography
import app.util.colorRes
import app.util.drawableRes
import app.compose.extension.singleClickable
import common.extension.toSp

/** Compose functions of the AI schedule component. */

// region ScheduleActionButtonComponent
@Composable
private fun ScheduleActionButtonComponent(modifier: Modifier, actionButton: ActionButton, onClick: () -> Unit) {
    // The caller's modifier is applied first through then, so a Row-scope weight takes effect
    // before the pill clip and border. The enum name in every test tag keeps the two button
    // variants apart in tests.
    Row(
        modifier = Modifier
            .then(modifier)
            .clip(RoundedCornerShape(100))
            .border(1.dp, colorResource(R.color.action_button_border), RoundedCornerShape(100))
            .singleClickable { onClick() }
            .padding(horizontal = 26.dp, vertical = 12.dp)
            .testTag("ScheduleActionButtonComponent::Row::${actionButton.name}"),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // The drawable id is also written into semantics, so tests can check which icon is shown
        // even though the content description is empty.
        Image(
            imageVector = ImageVector.vectorResource(actionButton.icon),
            contentDescription = "", // 콘텐츠 설명
            modifier = Modifier
                .size(12.dp)
                .testTag("ScheduleActionButtonComponent::Image::${actionButton.name}")
                .semantics { drawableRes = actionButton.icon }
        )
        // The label comes from the enum's string resource, so each ActionButton value supplies
        // both its icon and its text.
        val text = stringResource(actionButton.buttonText)
        Text(
            text = text,
            modifier = Modifier
                .padding(start = 6.dp)
                .testTag("ScheduleActionButtonComponent::Text::${actionButton.name}")
                .semantics { colorRes = R.color.schedule_text },
            color = colorResource(R.color.schedule_text),
            fontSize = 13.toSp,
            fontFamily = AppTypography.medium
        )
    }
}
// endregion

@Composable
fun AIScheduleComponent(
    permissionCheckUseCase: PermissionCheckUseCase,
    summary: ScheduleSummaryEntity?,
    raldaTroEvent: (Action) -> Unit
) {
    // Both remembered states are created inside this branch. If the summary becomes null, they
    // leave composition, so the bubble and day selection start fresh when a summary comes back.
    if (summary != null) {
        // This uses plain remember, not rememberSaveable, so an open info bubble does not survive
        // activity recreation, while the day selection below does.
        var showInfo by remember { mutableStateOf(false) }

        // The zero-based index of the selected day starts at 0, the first day, which is labelled
        // 1. It is shared with every DaysButton, and the daily section reads it.
        val state = rememberSaveable { mutableIntStateOf(0) }

        // Starts the download once the storage permission has been granted.
        val onPermissionResult: (Boolean) -> Unit = {
            if (it) {
                // The download link and message resource are read from the summary captured when
                // this lambda was built.
                raldaTroEvent(Action.ScheduleDownload(summary.scheduleDetailDownloadLink, R.string.schedule_download_message))
            }
        }
        // The object returned here is what the download button later calls checkPermission on,
        // passing the same onPermissionResult again.
        val checkFilePermission = permissionCheckUseCase.initialized(
            NotificationPermissionLauncher.PermissionType.WRITE_MEDIA_IMAGE,
            onPermissionResult
        )

        // The whole summary is laid out as one column inside BaseCardView.
        BaseCardView {
            Column(modifier = Modifier.padding(vertical = 20.dp)) {
                Row(
                    modifier = Modifier.padding(horizontal = 20.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The title's content lambda is taken from AIScheduleComposableSingletons, so
                    // this call site only positions it at the start of the row.
                    BoxWithConstraints(
                        contentAlignment = Alignment.CenterStart,
                        content = AIScheduleComposableSingletons.titleContent
                    )
                    // The question mark toggles the bubble, so a second tap closes it as well.
                    Image(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_question_mark),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 5.dp)
                            .size(16.dp)
                            .testTag("AIScheduleComponent::QuestionMarkImage")
                            .semantics { drawableRes = R.drawable.ic_question_mark }
                            .clickable { showInfo = !showInfo }
                    )
                }
                // The fixed 48dp height matches the bubble's 48dp height, so the bubble, aligned
                // to TopStart, covers the day row exactly instead of pushing content down.
                Box(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .fillMaxWidth()
                        .height(48.dp)
                ) {
                    // The 15dp content padding plus each button's 5dp horizontal padding lines the
                    // first button up with the 20dp inset used elsewhere in the card.
                    LazyRow(
                        modifier = Modifier
                            .testTag("AIScheduleComponent::DaysButtonRow")
                            .padding(vertical = 8.dp)
                            .fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = 15.dp)
                    ) {
                        // Only the index is used; the button label is derived from it, so the
                        // schedule entity itself is ignored here.
                        itemsIndexed(summary.schedules) { index, _ ->
                            DaysButton(state, index, raldaTroEvent)
                        }
                    }
                    // The info bubble is drawn over the day buttons.
                    if (showInfo) {
                        // This is declared after the LazyRow in the same Box, so it is drawn on
                        // top of it. A tap anywhere on the bubble, not only on the close icon,
                        // hides it.
                        Row(
                            modifier = Modifier
                                .testTag("AIScheduleComponent::InfoSpeechBubbleRow")
                                .padding(start = 20.dp)
                                .align(Alignment.TopStart)
                                .clip(RoundedCornerShape(8.dp))
                                .border(1.dp, colorResource(R.color.info_bubble_border), RoundedCornerShape(8.dp))
                                .height(48.dp)
                                .background(Color.White)
                                .padding(horizontal = 16.dp)
                                .clickable { showInfo = false },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(R.string.ai_schedule_info),
                                modifier = Modifier
                                    .testTag("AIScheduleComponent::InfoSpeechBubbleText")
                                    .semantics { colorRes = R.color.schedule_text },
                                color = colorResource(R.color.schedule_text),
                                fontSize = 13.toSp,
                                fontFamily = AppTypography.regular
                            )
                            // The close icon sets showInfo to false, which has the same effect as
                            // tapping the bubble body.
                            Image(
                                painter = painterResource(R.drawable.ic_close),
                                contentDescription = "",
                                modifier = Modifier
                                    .testTag("AIScheduleComponent::InfoSpeechBubbleCloseButton")
                                    .semantics { drawableRes = R.drawable.ic_close }
                                    .padding(start = 12.dp)
                                    .size(10.dp)
                                    .clickable { showInfo = false }
                            )
                        }
                    }
                }
                // This looks up the saved day number, and the daily event section is left out
                // when the list is empty or holds no entry at the saved index.
                summary.schedules.getOrNull(state.intValue)?.let { DailyEventComponent(it, state.intValue) }
                // Both buttons carry weight 1f, so they split the width evenly around the 8dp
                // spacer.
                Row(
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .padding(top = 16.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceAround
                ) {
                    // The list button is always shown and sends the detail link as a web move
                    // event, with no permission check.
                    ScheduleActionButtonComponent(Modifier.weight(1f), ActionButton.SHOW_LIST) {
                        raldaTroEvent(Action.MoveWebEvent(summary.scheduleDetailLink))
                    }
                    // With an empty download link, neither the spacer nor the download button is
                    // added, so the list button's weight makes it fill the whole row.
                    if (summary.scheduleDetailDownloadLink.isNotEmpty()) {
                        Spacer(modifier = Modifier.width(8.dp))
                        ScheduleActionButtonComponent(Modifier.weight(1f), ActionButton.DOWNLOAD) {
                            // The tap only starts a permission check. The Action.ScheduleDownload
                            // event is sent when onPermissionResult receives true, and nothing
                            // happens on a denial.
                            checkFilePermission.checkPermission(onPermissionResult)
                        }
                    }
                }
            }
        }
    }
}

// region DailyEventComponent
@Composable
private fun DailyEventComponent(entity: ScheduleEntity, index: Int) {
    // The index is zero-based and shown plus one. For example, index 2 with city Paris fills
    // daily_event_title with Paris and 3.
    Column(modifier = Modifier.padding(top = 11.dp).padding(horizontal = 20.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_ai_schedule),
                contentDescription = "",
                modifier = Modifier
                    .size(20.dp)
                    .testTag("DailyEventComponent::AIImage")
                    .semantics { drawableRes = R.drawable.ic_ai_schedule }
            )
            // The title string takes two format arguments in order: the entity's city, then the
            // one-based day number.
            Text(
                text = stringResource(R.string.daily_event_title, entity.city, index + 1),
                modifier = Modifier
                    .padding(start = 6.dp)
                    .testTag("DailyEventComponent::DaysText")
                    .semantics { colorRes = R.color.schedule_text },
                color = colorResource(R.color.schedule_text),
                fontSize = 14.toSp,
                fontFamily = AppTypography.medium
            )
        }
        Text(
            text = entity.summary,
            modifier = Modifier
                .testTag("DailyEventComponent::SummaryText")
                .semantics { colorRes = R.color.schedule_text }
                .padding(top = 8.dp)
                .fillMaxWidth(),
            color = colorResource(R.color.schedule_text),
            fontSize = 13.toSp,
            fontFamily = AppTypography.regular,
            lineHeight = 19.toSp
        )
        // The sights line is left out when sights is empty. Otherwise the label resource, a
        // literal " : ", and the string form of sights are joined into one text.
        if (entity.sights.isNotEmpty()) {
            Text(
                text = stringResource(R.string.sights_label) + " : ${entity.sights}",
                modifier = Modifier
                    .testTag("DailyEventComponent::SightsText")
                    .semantics { colorRes = R.color.sights_text }
                    .padding(top = 8.dp)
                    .fillMaxWidth(),
                color = colorResource(R.color.sights_text),
                fontSize = 13.toSp,
                fontFamily = AppTypography.medium,
                lineHeight = 19.toSp
            )
        }
    }
}
// endregion

@Composable
private fun DaysButton(daysState: MutableIntState, index: Int, onClick: (Action) -> Unit) {
    // Reading intValue during composition subscribes every button to the shared state, so each tap
    // recomposes all buttons and moves the highlight.
    val isSelected = index == daysState.intValue
    // The label is resolved here because stringResource is composable and cannot be called inside
    // the clickable lambda below.
    val daysButton = stringResource(R.string.days_button_crm_label)
    Box(
        modifier = Modifier
            .testTag("AIScheduleComponent::DaysButton::${index}")
            .padding(horizontal = 5.dp)
            .fillMaxHeight()
            .clip(RoundedCornerShape(100))
            .background(
                colorResource(
                    if (isSelected) R.color.day_button_selected_background else R.color.day_button_background
                )
            )
            .clickable {
                // Report the tap, then select the day.
                onClick(
                    Action.SendButtonCrm(
                        "${index + 1}$daysButton",
                        mapOf("buttonCatg" to "AI일정요약")
                    )
                )
                // The shared index is written after the event is sent. For example, tapping the
                // third button reports "3" followed by the label, then sets the state to 2, so the
                // card shows schedules[2].
                daysState.intValue = index
            }
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        // Selection changes both the text color and the font, bold versus regular, so the chosen
        // day differs in weight as well as background.
        Text(
            text = stringResource(R.string.days_button_text, index + 1),
            color = colorResource(if (isSelected) R.color.day_button_selected_text else R.color.day_button_text),
            fontSize = 14.toSp,
            fontFamily = if (isSelected) AppTypography.bold else AppTypography.regular
        )
    }
}
