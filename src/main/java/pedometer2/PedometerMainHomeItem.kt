/*
 * Draws one pedometer-home section per call by matching the item key against a fixed set of
 * strings. Each match draws its component from the view model's pedometerMainEntity
 * componentsData, its step counter or its date helpers. Two sections are drawn by private
 * composables here: the today-steps header and the monthly attendance calendar. User events leave
 * through onEvent as InvitationAction values, and navController is passed to the invite and
 * service-info sections. The caller passes the visible keys so that only the last one leaves out
 * the trailing gap.
 */
package pedometer2

import ads.banner.premium.ObleRiaImageBannerAdView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.home2.PedometerMainViewModel
import app.pedometer2.InvitationAction
import app.pedometer3.PedometerMainEntity
import app.toast.PedometerObleRiaImageView
import app.util.AppTypography
import app.util.AppUtils
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cylevo.dotcom.R
import com.cylevo.dotcom.ResourceIds
import common.extension.formatWithCommas
import common.extension.toSp
import extension.toColor

/**
 * One section of the pedometer home, chosen by its component key (see tabKeys). Sections whose data
 * the main info does not carry draw nothing; a gap separates each section from the next one.
 */
@Composable
fun PedometerMainHomeItem(
    item: String,
    visibleTabs: List<String>,
    pedometerMainViewModel: PedometerMainViewModel,
    onEvent: (InvitationAction) -> Unit,
    isTodayDoneAlertLoading: MutableState<Boolean>,
    adView: ObleRiaImageBannerAdView,
    itemRatio: Float,
    navController: NavHostController,
    lazyListState: LazyListState,
) {
    // With no entity or no componentsData the function returns before the Column, so neither a
    // section nor a gap is drawn.
    val componentsData = pedometerMainViewModel.pedometerMainEntity.value?.componentsData ?: return
    Column(modifier = Modifier.fillMaxWidth()) {
        // This when on a string has no else branch, so a key outside these eight draws an empty
        // Column, which still gets the gap below unless it is the last visible key.
        when (item) {
            "todayStepByTime" -> TodayStepHeader(pedometerMainViewModel)
            "totalInfo" -> componentsData.totalInfo?.let {
                // totalInfo is nullable; when it is null, let draws nothing and only the gap
                // remains, and enterCode below works the same way.
                PedometerTotalInfoComponent(it, lazyListState, pedometerMainViewModel.stepCounter, onEvent)
            }
            "daily" -> PedometerDailyMissionComponent(
                componentsData.daily,
                pedometerMainViewModel.isMultiplier,
                pedometerMainViewModel.stepCounter,
                pedometerMainViewModel.spotMultiplier,
                onEvent
            )
            "monthly" -> MonthlyAttendance(pedometerMainViewModel, componentsData.monthly)
            "banners" -> Column(modifier = Modifier.padding(horizontal = AppUtils.EDGE_MARGIN)) {
                // Each banner's media type, url and thumbnail are copied with its target URL into
                // the carousel's own item type, and bannerWidth and the ad below share itemRatio.
                PedometerBanner(
                    bannersData = componentsData.banners.map {
                        PedometerBannerItem(PedometerBannerItem.Media(it.media.type, it.media.url, it.media.thumbnailUrl), it.targetUrl)
                    },
                    bannerWidth = itemRatio,
                    dotColor = colorResource(ResourceIds.ColorIds.dotIndicatorUnselected),
                    dotSelectedColor = colorResource(ResourceIds.ColorIds.dotIndicatorSelected),
                ) { _, _, _ -> }
                PedometerObleRiaImageView(adView, false, itemRatio) { }
            }
            "invite" -> PedometerFriendsInviteComponent(componentsData.invite, navController, onEvent)
            "enterCode" -> componentsData.enterCode?.let {
                // isSubmitted is always false here, and the expiry date goes through the view
                // model's toDateType.
                PedometerEnterCodeComponent(
                    amount = it.rewardAmount,
                    isSubmitted = false,
                    validDate = pedometerMainViewModel.toDateType(it.expireAt),
                    pedometerEvent = onEvent
                )
            }
            "serviceInfo" -> PedometerBottomServiceInfoComponent(onEvent, navController)
        }
        // The item is compared by value with the last visible key. For visibleTabs
        // [todayStepByTime, daily, serviceInfo], only serviceInfo gets no 24dp gap. With
        // visibleTabs empty, lastOrNull is null and every section gets the gap.
        if (item != visibleTabs.lastOrNull()) {
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

/** Today's steps under the header of the current time of day (its title, animation and colours). */
@Composable
private fun TodayStepHeader(pedometerMainViewModel: PedometerMainViewModel) {
    // getTodayStep supplies the title, the Lottie URL and the two gradient colours for this
    // header.
    val todayStep = pedometerMainViewModel.getTodayStep()
    // The composition is requested even for an empty URL; the check below only decides whether it
    // is drawn.
    val composition by rememberLottieComposition(LottieCompositionSpec.Url(todayStep.titleLottieUrl))
    // Each colour string gets a '#' prefix before toColor, and the gradient runs top to bottom
    // behind the whole header.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Brush.verticalGradient(listOf("#${todayStep.topBgColor}".toColor(), "#${todayStep.bottomBgColor}".toColor())))
            .padding(horizontal = AppUtils.EDGE_MARGIN, vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (todayStep.titleLottieUrl.isNotEmpty()) {
            // The animation is full width, one third as tall through aspectRatio(3f), and loops
            // forever.
            LottieAnimation(
                composition = composition,
                modifier = Modifier.fillMaxWidth().aspectRatio(3f),
                iterations = LottieConstants.IterateForever,
            )
        }
        Text(
            text = todayStep.title,
            color = colorResource(R.color.text_primary),
            fontSize = 17.toSp,
            fontFamily = AppTypography.emphasisFontFamily
        )
        Text(
            text = stringResource(R.string.pedometer_agreed_title),
            modifier = Modifier.padding(top = 16.dp),
            color = colorResource(R.color.text_secondary),
            fontSize = 13.toSp,
            fontFamily = AppTypography.bodyFontFamily
        )
        // The current count from the step counter is passed through formatWithCommas, and then the
        // steps unit string is appended.
        Text(
            text = pedometerMainViewModel.stepCounter.steps.intValue.formatWithCommas + stringResource(R.string.pedometer_steps_unit),
            color = colorResource(R.color.text_primary),
            fontSize = 32.toSp,
            fontFamily = AppTypography.emphasisFontFamily
        )
    }
}

/** This month's calendar with the days walked marked, then the monthly missions. */
@Composable
private fun MonthlyAttendance(pedometerMainViewModel: PedometerMainViewModel, monthly: PedometerMainEntity.ComponentsData.Monthly) {
    Column(modifier = Modifier.padding(horizontal = AppUtils.EDGE_MARGIN)) {
        // createMonth's result fills the title format's argument.
        Text(
            text = stringResource(R.string.pedometer_monthly_title, pedometerMainViewModel.createMonth()),
            color = colorResource(R.color.text_primary),
            fontSize = 17.toSp,
            fontFamily = AppTypography.emphasisFontFamily
        )
        Spacer(modifier = Modifier.height(12.dp))
        // createDate pads the month with -1 to whole weeks, Sunday first.
        pedometerMainViewModel.createDate().chunked(7).forEach { week ->
            Row(modifier = Modifier.fillMaxWidth()) {
                // Each cell has weight 1, so the cells of a week share the row equally.
                week.forEach { day ->
                    Box(modifier = Modifier.weight(1f).height(36.dp), contentAlignment = Alignment.Center) {
                        // Padding days (-1) leave an empty cell that keeps its width, so dates
                        // line up by weekday: a month starting on a Wednesday begins [-1, -1, -1,
                        // 1, 2, 3, 4].
                        if (day > 0) {
                            // A day counts as walked when its number appears in monthly.days.
                            val walked = monthly.days.contains(day)
                            // Walked days swap tones: a banner-coloured circle with
                            // screen-background text, while other days get a screen-background
                            // circle with secondary text.
                            Box(
                                modifier = Modifier
                                    .size(28.dp)
                                    .clip(CircleShape)
                                    .background(colorResource(if (walked) R.color.pedometer_banner_background else R.color.screen_background)),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = day.toString(),
                                    color = colorResource(if (walked) R.color.screen_background else R.color.text_secondary),
                                    fontSize = 12.toSp,
                                    fontFamily = AppTypography.bodyFontFamily
                                )
                            }
                        }
                    }
                }
            }
        }
        // Missions follow the calendar, one row each, with the title on the left and the amount on
        // the right.
        monthly.missions.forEach { mission ->
            Row(modifier = Modifier.fillMaxWidth().padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                // Received missions use the primary text colour and the others the secondary.
                Text(
                    text = mission.title,
                    modifier = Modifier.weight(1f),
                    color = colorResource(if (mission.received) R.color.text_primary else R.color.text_secondary),
                    fontSize = 14.toSp,
                    fontFamily = AppTypography.bodyFontFamily
                )
                // The amount goes through formatWithCommas, and then the reward unit string is
                // appended.
                Text(
                    text = mission.amount.formatWithCommas + stringResource(R.string.pedometer_invite_reward_unit),
                    color = colorResource(R.color.text_primary),
                    fontSize = 14.toSp,
                    fontFamily = AppTypography.emphasisFontFamily
                )
            }
        }
    }
}
