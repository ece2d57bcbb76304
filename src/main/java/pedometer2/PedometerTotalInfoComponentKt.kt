/*
 * Draws a pedometer summary card with a header and tooltip toggle, a start-date line, and two
 * half-width tiles for total steps and total reward. While pedometerStateHolder.isAvailable is
 * set, both numbers are driven by Animatable values, which start from 0 when the total lies in
 * 1000..100000000. Once both animations finish, or the card leaves composition, the holder is
 * marked unavailable and the tiles show the raw totals. Tooltip visibility is local state, closed
 * by scrolling or tapping, and placed using the measured title width. Each tile is built by
 * TotalInfoContents from the private Image, Title and BottomText helpers.
 */
package pedometer2

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import com.cylevo.dotcom.ResourceIds.ColorIds
import com.cylevo.dotcom.ResourceIds.DrawableIds
import com.cylevo.dotcom.ResourceIds.StringIds
import app.util.AppTypography
import app.util.AppUtils
import app.util.imagePath
import common.extension.formatWithCommas
import app.util.nonScaledSp
import common.extension.pxToDp
import app.serverconfig.ServerEnvironment
import app.pedometer2.InvitationAction
import app.pedometer3.PedometerMainEntity
import pedometer.model.PedometerStateHolder
import app.compose.extension.rippleClickable

/**
 * One tile that takes half the parent row's width through weight(0.5f), which is why it needs the
 * RowScope receiver. Only whether indication is null decides clickability: rippleClickable is
 * enabled for a non-null indication, but the indication object itself is never passed on.
 */
@Composable
private fun RowScope.TotalInfoContents(
    indication: Indication?,
    @DrawableRes imageRestId: Int,
    @StringRes titleRestId: Int,
    bottomTextStr: String,
    bottomContents: @Composable () -> Unit,
    onclick: () -> Unit = {}
) {
    // 클릭 효과는 indication 이 주어진 경우에만 사용
    val modifier = Modifier
        .weight(0.5f)
        .fillMaxSize()
        .clip(RoundedCornerShape(12.dp))
        .background(colorResource(id = ColorIds.cardBackground))
        .rippleClickable(
            enabled = indication != null,
            onClick = { onclick() }
        )
        .padding(if (AppUtils.MOBILE_COMPOSE) 12.dp else 11.dp)
        .testTag("PedometerTotalInfoComponent_TotalInfoContents::$bottomTextStr")

    // The mobile layout stacks the icon at the top and uses a weight spacer to push the title and
    // value to the bottom. The other layout is a single centred row with the value pushed to the
    // right edge.
    if (AppUtils.MOBILE_COMPOSE) {
        Column(modifier = modifier) {
            Image(imageResId = imageRestId)
            Spacer(modifier = Modifier.weight(1f))
            Title(titleResId = titleRestId)
            Spacer(modifier = Modifier.height(3.dp))
            BottomText(text = bottomTextStr, content = bottomContents)
        }
    } else {
        Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
            Image(imageResId = imageRestId)
            Spacer(modifier = Modifier.width(12.dp))
            Title(titleResId = titleRestId)
            Spacer(modifier = Modifier.weight(1f))
            BottomText(text = bottomTextStr, content = bottomContents)
        }
    }
}

/**
 * Private overload that takes only a resource id and draws it at 30dp with an empty content
 * description. The inner call passes a painter, so it resolves to the foundation Image rather than
 * recursing into this function.
 */
@Composable
private fun Image(@DrawableRes imageResId: Int) {
    Image(
        painter = painterResource(id = imageResId),
        contentDescription = "",
        modifier = Modifier.size(30.dp)
    )
}

/**
 * Tile caption read from a string resource; its font size, line height and letter spacing all come
 * from nonScaledSp.
 */
@Composable
private fun Title(@StringRes titleResId: Int) {
    Text(
        text = stringResource(id = titleResId),
        fontSize = 12.nonScaledSp(),
        color = colorResource(id = ColorIds.titleText),
        fontFamily = AppTypography.titleKey,
        lineHeight = 21.nonScaledSp(),
        letterSpacing = (-0.24).nonScaledSp(),
    )
}

/**
 * Value line of a tile: the number text passed through formatWithCommas, then a 3dp gap, then the
 * caller's slot content, all bottom-aligned. The test tag uses the unformatted string, so a tile
 * showing "2500" is tagged with "2500" whatever formatWithCommas prints.
 */
@Composable
private fun BottomText(text: String, content: @Composable () -> Unit) {
    Row(verticalAlignment = Alignment.Bottom) {
        Text(
            text = text.formatWithCommas,
            fontSize = 19.nonScaledSp(),
            fontFamily = AppTypography.numberFont,
            letterSpacing = (-0.76).nonScaledSp(),
            color = colorResource(id = ColorIds.textPrimary),
            modifier = Modifier.testTag("PedometerTotalInfoComponent_BottomText::$text")
        )
        Spacer(modifier = Modifier.width(3.dp))
        // Slot for trailing content after the number; both tiles in this card pass an empty
        // lambda.
        content()
    }
}

// ------------------------------------------------------------------------------------------------

@Composable
fun PedometerTotalInfoComponent(
    totalInfo: PedometerMainEntity.ComponentsData.TotalInfo,
    state: LazyListState,
    pedometerStateHolder: PedometerStateHolder,
    pedometerEvent: (InvitationAction) -> Unit,
) {
    //애니매이션을 위한 remember
    val totalStepsAnimation =
        remember { Animatable(if (totalInfo.totalSteps.toInt() in 1000..100000000) 0f else totalInfo.totalSteps.toFloat()) }
    // Same start rule as the steps Animatable. A total of 5000 starts at 0f and counts up to 5000,
    // while a total of 500 starts at 500f, so animating to it shows no movement. Because remember
    // has no key, the start value is fixed at first composition and later totalInfo changes do not
    // reset it.
    val totalRewardAnimation =
        remember { Animatable(if (totalInfo.totalReward.toInt() in 1000..100000000) 0f else totalInfo.totalReward.toFloat()) }

    //animatedValue를 표시하기 위한 변수
    val finalStepsValue = if (pedometerStateHolder.isAvailable.value) {
        // While the holder flag is set, the tile shows the running animated value truncated to Int
        // (for example 2499.7 shows 2499). After markUnavailable clears the flag, it shows the
        // exact total.
        totalStepsAnimation.value.toInt()
    } else {
        totalInfo.totalSteps.toInt()
    }
    val finalRewardValue = if (pedometerStateHolder.isAvailable.value) {
        totalRewardAnimation.value.toInt()
    } else {
        totalInfo.totalReward.toInt()
    }

    // Width of the header title in pixels, filled by onSizeChanged. It stays 0 until the first
    // measurement, which keeps the tooltip hidden until then.
    var textWidth by remember { mutableIntStateOf(0) }
    val pedometerCoroutineScope = rememberCoroutineScope()
    // Tooltip visibility for this card only, separate from pedometerStateHolder.isAvailable, which
    // controls the count-up animation.
    var isAvailable by remember { mutableStateOf(false) }

    // 스크롤 중에는 툴팁을 닫는다
    LaunchedEffect(state.isScrollInProgress) {
        // The effect re-runs each time scrolling starts or stops, but it only acts at the start of
        // a scroll and only if the tooltip is open.
        if (state.isScrollInProgress && isAvailable) isAvailable = false
    }
    // 애니메이션
    LaunchedEffect(pedometerStateHolder.isAvailable.value) {
        // Launching in the remembered scope rather than the effect's own scope matters:
        // markUnavailable flips this effect's key and cancels the effect coroutine, but this inner
        // job survives until the card leaves composition. The rerun then sees false and does
        // nothing.
        pedometerCoroutineScope.launch {
            if (pedometerStateHolder.isAvailable.value) {
                // Steps and reward animate concurrently over the same 2000 ms tween, and joinAll
                // waits for both before the flag is cleared.
                listOf(
                    launch {
                        totalStepsAnimation.animateTo(
                            targetValue = totalInfo.totalSteps.toFloat(),
                            animationSpec = tween(durationMillis = 2000, easing = FastOutSlowInEasing) // 2초 동안 100%까지 애니메이션
                        )
                    },
                    launch {
                        totalRewardAnimation.animateTo(
                            targetValue = totalInfo.totalReward.toFloat(),
                            animationSpec = tween(durationMillis = 2000, easing = FastOutSlowInEasing) // 2초 동안 100%까지 애니메이션
                        )
                    }
                ).joinAll()
                // Clearing the flag switches both tiles to the raw totals and stops the animation
                // from replaying on the next key change.
                pedometerStateHolder.markUnavailable()
            }
        }
    }
    // Keyed on Unit, so this is set up once; on leaving composition it clears the flag, even if an
    // animation was still running.
    DisposableEffect(Unit) {
        onDispose {
            pedometerStateHolder.markUnavailable()
        }
    }

    // The Box lets the tooltip Row be drawn over the column instead of pushing its content down.
    Box(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier
                .padding(horizontal = AppUtils.EDGE_MARGIN)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The measured width feeds the tooltip's horizontal offset.
                Text(
                    text = stringResource(id = StringIds.totalInfoTitle),
                    modifier = Modifier.onSizeChanged { size ->
                        textWidth = size.width
                    },
                    color = colorResource(id = ColorIds.textPrimary),
                    fontSize = 17.nonScaledSp(),
                    fontFamily = AppTypography.headerFont,
                    letterSpacing = (-0.68).nonScaledSp(),
                    lineHeight = 21.nonScaledSp()
                )
                Spacer(modifier = Modifier.width(4.dp))
                // Icon that toggles the tooltip. Its semantics imagePath records the same drawable
                // id as the painter, so the on or off state can be read from the semantics tree.
                Image(
                    painter = painterResource(id = if (isAvailable) { DrawableIds.tooltipOn } else { DrawableIds.tooltipOff }),
                    contentDescription = "",
                    modifier = Modifier
                        .size(16.dp)
                        .clickable { isAvailable = !isAvailable }
                        .testTag("PedometerTotalInfoComponent_TooltipToggleImage")
                        .semantics {
                            imagePath = if (isAvailable) {
                                DrawableIds.tooltipOn
                            } else {
                                DrawableIds.tooltipOff
                            }
                        }
                )
            }

            Row(modifier = Modifier.fillMaxWidth()) {
                // The start date is inserted as a format argument of the string resource.
                Text(
                    text = stringResource(id = StringIds.startDateFormat, totalInfo.startDate),
                    modifier = Modifier.testTag("PedometerTotalInfoComponent_StartDate_Text"),
                    color = colorResource(id = ColorIds.dateText),
                    fontSize = 14.nonScaledSp(),
                    fontFamily = AppTypography.titleKey,
                    letterSpacing = (-0.56).nonScaledSp(),
                    lineHeight = 21.nonScaledSp()
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            // Fixed height for both tiles: 112.5dp for the stacked mobile layout, 52dp for the
            // single-row layout.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(if (AppUtils.MOBILE_COMPOSE) 112.5.dp else 52.dp)
            ) {
                // Passing a null indication makes the steps tile non-clickable.
                TotalInfoContents(
                    indication = null,
                    imageRestId = DrawableIds.stepsIcon,
                    titleRestId = StringIds.totalStepsTitle,
                    bottomTextStr = finalStepsValue.toString(),
                    bottomContents = {},
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The non-null ripple enables clicks on the reward tile, which sends a MoveWeb
                // action with a path appended to the configured web base url.
                TotalInfoContents(
                    indication = ripple(),
                    imageRestId = DrawableIds.rewardIcon,
                    titleRestId = StringIds.totalRewardTitle,
                    bottomTextStr = finalRewardValue.toString(),
                    bottomContents = {},
                    onclick = {
                        pedometerEvent(InvitationAction.MoveWeb(ServerEnvironment.WEB.url + "/com/mpg/chpc0mpg0500m100"))
                    },
                )
            }
            Spacer(modifier = Modifier.height(32.dp))
        }

        // 툴팁은 제목 텍스트 바로 오른쪽에 표시
        if (isAvailable && textWidth > 0) {
            Row(
                modifier = Modifier
                    .offset(
                        x = AppUtils.EDGE_MARGIN + textWidth.pxToDp.dp + 4.dp,
                        y = 20.dp
                    )
                    .clip(RoundedCornerShape(8.dp))
                    .border(1.dp, colorResource(id = ColorIds.tooltipBorder), RoundedCornerShape(8.dp))
                    .background(colorResource(id = ColorIds.tooltipBackground))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { isAvailable = false }
                    .padding(16.dp)
                    .testTag("PedometerTotalInfoComponent_TooltipMessageView")
            ) {
                Text(
                    text = stringResource(id = StringIds.tooltipMessage),
                    color = colorResource(id = ColorIds.textPrimary),
                    fontSize = 12.nonScaledSp(),
                    letterSpacing = (-0.24).nonScaledSp(),
                    lineHeight = 18.nonScaledSp()
                )
                Spacer(modifier = Modifier.width(12.dp))
                // The close icon has no click handler of its own, so taps on it reach the
                // enclosing Row's clickable.
                Image(
                    painter = painterResource(id = DrawableIds.tooltipClose),
                    contentDescription = "",
                    modifier = Modifier
                        .size(16.dp)
                        .testTag("PedometerTotalInfoComponent_TooltipMessageView_Image")
                )
            }
        }
    }
}
