/*
 * Renders a daily step-mission card: a titled list where each entry shows a step goal and a reward
 * pill whose colours, icon and label follow a status computed from the shared
 * PedometerStateHolder. PedometerDailyMissionComponent lays out the header, the card, an optional
 * description and a divider, and calls MissionItemView once per list entry, passing each one the
 * same holder, alert count and event callback. MissionItemView derives its status from the holder,
 * code and basis, and reports a click upward as OnDailyMissionItemClick only when that status is
 * ELIGIBLE. When showBadgeInside is true, each item also draws SimpleMissionBadge over its pill,
 * and the header and footer add a tooltip image and a description line.
 */
package pedometer2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.R
import app.pedometer3.PedometerMainEntity
import app.pedometer2.InvitationAction
import common.extension.formatWithCommas
import util.textSp
import java.util.Locale
import pedometer.model.PedometerStateHolder
import pedometer.model.PedometerStatus
import app.util.AppTypography
import app.util.AppUtils
import app.util.backgroundColor
import app.util.drawableRes

/**
 * One mission row: icon, goal text and a tappable reward pill. Every visual choice below depends
 * on the single missionStatus value, so a status change recolours the icon, pill, text and badge
 * together.
 */
@Composable
internal fun MissionItemView(
    code: String,
    basis: Int,
    amount: Int,
    pedometerStateHolder: PedometerStateHolder,
    showBadgeInside: Boolean,
    alert: Int,
    pedometerEvent: (InvitationAction) -> Unit
) {
    // remember is keyed on the holder, code and basis, so this block is rebuilt when any of them
    // changes. Between such changes it re-resolves when state read inside resolve changes.
    val missionStatus by remember(pedometerStateHolder, code, basis) {
        // derivedStateOf makes readers of missionStatus recompose only when the resolved status
        // actually changes, not on every change of the state that resolve reads.
        derivedStateOf {
            PedometerStatus.resolve(pedometerStateHolder, code, basis, null)
        }
    }

    // Locale.KOREA fixes the locale String.format uses, whatever the device locale. The resource
    // is a format string whose only argument is basis passed through formatWithCommas.
    val missionText = String.format(
        Locale.KOREA,
        stringResource(R.string.daily_mission_steps_format),
        basis.formatWithCommas
    )

    // RECEIVED gets its own icon, and ELIGIBLE and INELIGIBLE share the default one.
    val imgPainter = when (missionStatus) {
        PedometerStatus.RECEIVED -> painterResource(id = R.drawable.ic_daily_mission_received)
        else -> painterResource(id = R.drawable.ic_daily_mission)
    }

    // This when has no else branch, so as an expression it must name every status. Adding a
    // PedometerStatus value stops this and the badge colour table from compiling until each is
    // handled.
    val missionBackgroundColor = when (missionStatus) {
        PedometerStatus.ELIGIBLE -> colorResource(R.color.daily_mission_eligible_background)
        PedometerStatus.INELIGIBLE -> colorResource(R.color.daily_mission_ineligible_background)
        PedometerStatus.RECEIVED -> colorResource(R.color.daily_mission_received_background)
    }

    val totalTextColor = when (missionStatus) {
        PedometerStatus.RECEIVED -> colorResource(R.color.daily_mission_received_text)
        else -> colorResource(R.color.daily_mission_label_text)
    }

    val totalText = when (missionStatus) {
        PedometerStatus.RECEIVED -> stringResource(R.string.daily_mission_received)
        else -> stringResource(R.string.daily_mission_receive)
    }

    // A null ColorFilter leaves the amount icon in its own colours. RECEIVED tints it with the
    // same colour used for the pill text.
    val amountIconTint = if (missionStatus == PedometerStatus.RECEIVED) {
        ColorFilter.tint(colorResource(R.color.daily_mission_received_text))
    } else {
        null
    }

    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Test tags embed basis, so two entries with the same basis get identical tags.
        Image(
            modifier = Modifier
                .size(40.dp)
                .testTag("PedometerDailyMissionComponent::MissionItemIcon::$basis")
                .semantics {
                    // This repeats the imgPainter mapping as a semantics property. The two whens
                    // must map statuses to the same drawable for the semantics to match what is
                    // drawn.
                    drawableRes =
                        when (missionStatus) {
                            PedometerStatus.RECEIVED -> R.drawable.ic_daily_mission_received
                            else -> R.drawable.ic_daily_mission
                        }
                },
            painter = imgPainter,
            contentDescription = ""
        )

        Spacer(modifier = Modifier.width(12.dp))

        // weight(1f) gives the goal text whatever width remains after the 40dp icon, the 12dp and
        // 20dp spacers and the 90dp pill.
        Text(
            modifier = Modifier
                .weight(1f)
                .testTag("PedometerDailyMissionComponent::MissionItemText::$basis"),
            text = missionText,
            color = colorResource(R.color.daily_mission_title_text),
            fontSize = 14.textSp(),
            fontFamily = AppTypography.primaryFontFamily
        )

        Spacer(modifier = Modifier.width(20.dp))

        // The Box stacks the badge over the pill so that SimpleMissionBadge can align to the
        // pill's top-end corner.
        Box {
            // The pill is fixed at 90 by 32 dp with a 16dp corner radius, half its height, which
            // makes both ends fully round. indication is null, so taps show no ripple. The
            // remembered interaction source keeps one instance across recompositions.
            Row(
                modifier = Modifier
                    .width(90.dp)
                    .height(32.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(missionBackgroundColor)
                    .semantics { backgroundColor = missionBackgroundColor }
                    .testTag("PedometerDailyMissionComponent::MissionItemRow::$code")
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // Only an eligible mission can be claimed
                        if (missionStatus == PedometerStatus.ELIGIBLE) {
                            // The event carries this row's code, amount and basis. Nothing changes
                            // locally, so the pill keeps its look until the holder's state makes
                            // resolve return another status.
                            pedometerEvent(
                                InvitationAction.OnDailyMissionItemClick(code, amount, basis)
                            )
                        }
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier
                        .testTag("PedometerDailyMissionComponent::MissionItemAmountText::$amount"),
                    text = amount.formatWithCommas,
                    color = totalTextColor,
                    fontSize = 12.textSp(),
                    fontFamily = AppTypography.secondaryFontFamily
                )

                Spacer(modifier = Modifier.width(1.dp))

                Image(
                    modifier = Modifier.size(12.dp),
                    painter = painterResource(id = R.drawable.ic_daily_mission_amount),
                    contentDescription = "",
                    colorFilter = amountIconTint
                )

                Spacer(modifier = Modifier.width(2.dp))

                Text(
                    text = totalText,
                    color = totalTextColor,
                    fontSize = 12.textSp(),
                    fontFamily = AppTypography.secondaryFontFamily
                )
            }

            // Every row shows the same alert count, because alert is passed unchanged to each
            // MissionItemView.
            if (showBadgeInside) {
                SimpleMissionBadge(
                    missionStatus = missionStatus,
                    count = alert
                )
            }
        }
    }
}

/**
 * Must be called in a BoxScope: align(TopEnd) places it at the top-end of the enclosing Box. The
 * -8dp y offset, half the badge's 16dp height, makes it straddle the pill's top edge.
 */
@Composable
private fun BoxScope.SimpleMissionBadge(
    missionStatus: PedometerStatus,
    count: Int
) {
    val bgColor = when (missionStatus) {
        PedometerStatus.RECEIVED -> colorResource(R.color.mission_badge_received_background)
        PedometerStatus.ELIGIBLE -> colorResource(R.color.mission_badge_eligible_background)
        PedometerStatus.INELIGIBLE -> colorResource(R.color.mission_badge_ineligible_background)
    }

    // Corners are given as topStart, topEnd, bottomEnd, bottomStart, so only the bottom-end corner
    // is square. shadow comes before clip, so the shadow follows the rounded shape and is not cut
    // away by the clip.
    Row(
        modifier = Modifier
            .width(24.5.dp)
            .height(16.dp)
            .align(Alignment.TopEnd)
            .offset(x = 0.dp, y = (-8).dp)
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(8.dp, 8.dp, 0.dp, 8.dp),
                spotColor = colorResource(R.color.mission_badge_shadow)
            )
            .clip(RoundedCornerShape(8.dp, 8.dp, 0.dp, 8.dp))
            .background(bgColor)
            .padding(horizontal = 5.dp, vertical = 1.5.dp)
            .testTag("PedometerDailyMissionComponent::SimpleMissionBadgeRow")
            .semantics { backgroundColor = bgColor },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // After 5dp of horizontal padding on each side, the text has 14.5dp of the 24.5dp width.
        // The count is inserted through the mission_badge_format resource and centred.
        Text(
            modifier = Modifier
                .fillMaxWidth(),
            text = stringResource(R.string.mission_badge_format, count),
            color = colorResource(R.color.daily_mission_label_text),
            fontSize = 11.textSp(),
            fontFamily = AppTypography.primaryFontFamily,
            letterSpacing = (-0.22).textSp(),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * When the list is null, nothing is drawn, including the divider. An empty list still draws the
 * header, an empty card and the footer.
 */
@Composable
fun PedometerDailyMissionComponent(
    pedometerBasicData: List<PedometerMainEntity.ComponentsData.Daily>?,
    showBadgeInside: Boolean,
    pedometerStateHolder: PedometerStateHolder,
    alert: Int,
    pedometerEvent: (InvitationAction) -> Unit
) {
    pedometerBasicData?.let { components ->
        Column(
            modifier = Modifier
                .padding(horizontal = AppUtils.EDGE_MARGIN)
        ) {
            // The header has a fixed height of 37dp, and the title sits on its bottom edge with
            // 10dp of padding below.
            Row(
                modifier = Modifier
                    .height(37.dp)
                    .testTag("PedometerDailyMissionComponent::TitleText")
            ) {
                Text(
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.Bottom)
                        .padding(bottom = 10.dp),
                    text = stringResource(R.string.daily_mission_title),
                    color = colorResource(R.color.daily_mission_title_text),
                    fontSize = 17.textSp(),
                    fontFamily = AppTypography.primaryFontFamily
                )

                if (showBadgeInside) {
                    Box(
                        contentAlignment = Alignment.Center
                    ) {
                        // The -5dp offset shifts the tooltip image left, toward the title.
                        Image(
                            modifier = Modifier
                                .width(103.dp)
                                .offset(x = (-5).dp)
                                .testTag("PedometerDailyMissionComponent::TooltipImage"),
                            painter = painterResource(id = R.drawable.img_daily_mission_tooltip),
                            contentDescription = ""
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(2.dp))

            // White card with a 12dp-radius shadow. The 5dp border is transparent, so it draws no
            // visible line.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(
                        elevation = 12.dp,
                        shape = RoundedCornerShape(12.dp),
                        spotColor = colorResource(R.color.daily_mission_card_shadow)
                    ),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                border = BorderStroke(5.dp, Color.Transparent)
            ) {
                Column(
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .padding(top = 20.dp, bottom = 4.dp)
                ) {
                    // Every row, including the last, is followed by a 16dp spacer. With the
                    // column's 4dp bottom padding, that leaves 16 + 4 = 20dp under the last row,
                    // matching the 20dp top padding.
                    components.forEach { item ->
                        MissionItemView(
                            code = item.code,
                            basis = item.basis,
                            amount = item.amount,
                            pedometerStateHolder = pedometerStateHolder,
                            showBadgeInside = showBadgeInside,
                            alert = alert,
                            pedometerEvent = pedometerEvent
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            }

            // Both branches put 32dp of spacing between the card and the divider, not counting the
            // description: 16dp before and 16dp after the description row, or a single 32dp
            // spacer.
            if (showBadgeInside) {
                Spacer(modifier = Modifier.height(16.dp))

                Row {
                    // A 3dp bullet dot: RoundedCornerShape(100) is a percentage, which rounds it
                    // into a circle. The 6dp top padding lowers it toward the first text line.
                    Box(
                        modifier = Modifier
                            .padding(start = 3.dp, top = 6.dp)
                            .size(3.dp)
                            .clip(RoundedCornerShape(100))
                            .background(colorResource(R.color.daily_mission_description_text))
                    )

                    Spacer(modifier = Modifier.width(8.dp))

                    Text(
                        modifier = Modifier
                            .testTag("PedometerDailyMissionComponent::BottomDescriptionText"),
                        text = stringResource(R.string.daily_mission_description),
                        color = colorResource(R.color.daily_mission_description_text),
                        fontSize = 12.textSp(),
                        fontFamily = AppTypography.descriptionFontFamily,
                        letterSpacing = (-0.24).textSp(),
                        lineHeight = 16.textSp()
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))
            } else {
                Spacer(modifier = Modifier.height(32.dp))
            }

            // An 8dp divider closes the section. Because it sits inside the padded Column,
            // fillMaxWidth stops at the horizontal edge margin.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp)
                    .background(colorResource(R.color.daily_mission_divider))
            )
        }
    }
}
