/*
 * Picks one of two lists by the exact route string, runs the reset and the first-page load once
 * per route, and draws the list under a toolbar with a back action. Everything shown comes from
 * PedometerMainViewModel state: todayStepDaysModels for invitees, todayListModel for months, and
 * progressBar and dotCount for paging. Any route other than the invitation one shows the monthly
 * list.
 */
package pedometer2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.compose.extension.ConsumeClickModifier.consumeClick
import app.compose.extension.rippleClickable
import app.home2.PedometerMainViewModel
import app.util.AppTypography
import app.util.AppUtils
import com.cylevo.dotcom.R
import common.extension.toSp

/**
 * The detail lists of the pedometer home: the friends who entered the member's invitation code
 * ("PedometerInvitationReceiverListView", pages appended by getRewardList) and the rewards by month
 * ("PedometerMissionCompleteListView", one page at a time from fetchTodayListModel). Both lists page
 * through the view model's shared page index, so it is reset on entry and page 1 is requested.
 */
@Composable
fun drawPedometerDetailListCommonView(
    route: String,
    pedometerMainViewModel: PedometerMainViewModel,
    navController: NavHostController,
) {
    val isInvitationList = route == "PedometerInvitationReceiverListView"
    // The effect is keyed on route, so the reset and the page-1 request run on entry and again
    // only when the route changes, not on recomposition.
    LaunchedEffect(route) {
        // It is called before the first request in the same effect, so the index is zero when page
        // 1 is asked for.
        pedometerMainViewModel.updateStepIndex(0)
        if (isInvitationList) {
            pedometerMainViewModel.getRewardList(1)
        } else {
            pedometerMainViewModel.fetchTodayListModel(1)
        }
    }
    // progressBar holds the last page's "last" flag, so a further page exists while it is false.
    val hasMore = !pedometerMainViewModel.progressBar.value
    // nextPage is computed at composition and captured by the more button; if dotCount holds 2, a
    // tap asks for page 3.
    val nextPage = pedometerMainViewModel.dotCount.intValue + 1

    // The Box stacks the list and the toolbar: the toolbar is drawn last and lies on top, and the
    // list's 52dp top padding keeps its first item below it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.screen_background))
            .consumeClick()
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 52.dp)
                .padding(horizontal = AppUtils.EDGE_MARGIN)
        ) {
            if (isInvitationList) {
                val receivers = pedometerMainViewModel.todayStepDaysModels
                // The empty message is only an extra item, so with no receivers and the last flag
                // false, both it and the more button show.
                if (receivers.isEmpty()) {
                    item { EmptyText(R.string.pedometer_invitation_list_empty) }
                }
                // No key is given, so rows are tracked by position as pages are appended.
                items(receivers) { receiver ->
                    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp)) {
                        Text(
                            text = receiver.nickname,
                            modifier = Modifier.weight(1f),
                            color = colorResource(R.color.text_primary),
                            fontSize = 15.toSp,
                            fontFamily = AppTypography.bodyFontFamily
                        )
                        // inviteAt is shown through the view model's toDateType.
                        Text(
                            text = pedometerMainViewModel.toDateType(receiver.inviteAt),
                            color = colorResource(R.color.text_secondary),
                            fontSize = 13.toSp,
                            fontFamily = AppTypography.bodyFontFamily
                        )
                    }
                }
                // The more button is the final item, so it scrolls in after the last row.
                if (hasMore) {
                    item { MoreButton { pedometerMainViewModel.getRewardList(nextPage) } }
                }
            } else {
                // A null model and null content both give an empty list here.
                val months = pedometerMainViewModel.todayListModel.value?.content.orEmpty()
                if (months.isEmpty()) {
                    item { EmptyText(R.string.pedometer_mission_complete_list_empty) }
                }
                items(months) { month ->
                    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp)) {
                        Text(
                            text = month.month,
                            color = colorResource(R.color.text_primary),
                            fontSize = 17.toSp,
                            fontFamily = AppTypography.emphasisFontFamily
                        )
                        // attendanceCount fills the format string's argument.
                        Text(
                            text = stringResource(R.string.pedometer_attendance_format, month.attendanceCount),
                            color = colorResource(R.color.text_secondary),
                            fontSize = 13.toSp,
                            fontFamily = AppTypography.bodyFontFamily
                        )
                        // Rewards are composed eagerly inside the month's column, each after an
                        // 8dp spacer; received ones use the primary colour and the others the
                        // secondary.
                        month.rewardList.forEach { reward ->
                            Spacer(modifier = Modifier.height(8.dp))
                            Text(
                                text = reward.title,
                                color = colorResource(if (reward.received) R.color.text_primary else R.color.text_secondary),
                                fontSize = 15.toSp,
                                fontFamily = AppTypography.bodyFontFamily
                            )
                        }
                    }
                }
                if (hasMore) {
                    // This uses the same nextPage as the invitation branch, since both read
                    // dotCount.
                    item { MoreButton { pedometerMainViewModel.fetchTodayListModel(nextPage) } }
                }
            }
        }

        // The toolbar title comes from the same flag, so the title and the list always match.
        PedometerToolBar(
            if (isInvitationList) R.string.pedometer_invitation_list_title else R.string.pedometer_mission_complete_list_title
        ) {
            // Back pops one entry off the navigation stack.
            navController.popBackStack()
        }
    }
}

/**
 * text is a string resource id, shown full width with 40dp vertical padding.
 */
@Composable
private fun EmptyText(text: Int) {
    Text(
        text = stringResource(text),
        modifier = Modifier.fillMaxWidth().padding(vertical = 40.dp),
        color = colorResource(R.color.text_empty),
        fontSize = 14.toSp,
        fontFamily = AppTypography.bodyFontFamily
    )
}

@Composable
private fun MoreButton(onClick: () -> Unit) {
    // Both lists use this one label, and rippleClickable before padding makes the whole
    // 16dp-padded row tappable.
    Text(
        text = stringResource(R.string.pedometer_invite_receiver_list_more),
        modifier = Modifier
            .fillMaxWidth()
            .rippleClickable { onClick() }
            .padding(vertical = 16.dp),
        color = colorResource(R.color.text_secondary),
        fontSize = 14.toSp,
        fontFamily = AppTypography.bodyFontFamily
    )
}
