/*
 * Shows an AI floating button whose Lottie animation plays while an AI tooltip is active, with a
 * speech bubble above it that first shows a loading animation and then the tooltip message.
 * AiFloatingActionComponent reads the tooltip flags and data from BottomGnbViewModel, builds the
 * message, and stacks AiTooltipBox above AiFloatingActionButton at the bottom end of the enclosing
 * box. The button animation runs only while both aiTooltipVisible and haiTooltipVisible are true.
 * When it reaches its last frame it clears aiTooltipVisible, which removes the bubble and resets
 * the animation. A tap resolves a target URL from the tooltip or the current FAB data, logs the
 * tap and opens the URL externally.
 */
package app.shimmer

import android.net.Uri
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimatable
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.resetToBeginning
import com.cylevo.dotcom.R
import app.util.AppTypography
import app.util.AppUtils
import event2.HanaEvent
import app.home2.BottomGnbViewModel
import modifiers.floatingPosition
import app.textunit.fixedLetterSpacing
import util.fixedSp
import kotlinx.coroutines.delay

/**
 * Plays the FAB Lottie animation once each time show turns true, reports reaching the final frame
 * through onAnimationFinish and forwards taps to onAction.
 */
@Composable
fun AiFloatingActionButton(
    show: Boolean,
    onAnimationFinish: () -> Unit,
    onAction: () -> Unit
) {
    val composition by rememberLottieComposition(
         LottieCompositionSpec.RawRes(R.raw.ai_fab)
    )
    val animatable = remember { LottieAnimatable() }

    // Restarts whenever show or the loaded composition changes; a restart cancels any pending 50
    // ms wait, so only the latest show value takes effect.
    LaunchedEffect(show, composition) {
        delay(50)
        if (show) {
            animatable.animate(composition, initialProgress = 0f)
        } else {
            // Rewinding to frame 0 also moves progress off 1f, so the next time the animation
            // finishes the collector below sees 1f again.
            animatable.resetToBeginning()
        }
    }

    LaunchedEffect(animatable) {
        // snapshotFlow emits only when progress changes, so onAnimationFinish runs once per
        // arrival at the end rather than on every frame.
        snapshotFlow { animatable.progress }.collect { progress ->
            if (progress == 1f) {
                onAnimationFinish()
            }
        }
    }

    Box(
        modifier = Modifier.wrapContentHeight()
    ) {
        Row {
            // The 104 dp column centres the 42 dp button 52 dp from its right edge; AiTooltipBox
            // positions its arrow against this width.
            Box(
                modifier = Modifier
                    .align(Alignment.Bottom)
                    .width(104.dp),
                contentAlignment = Alignment.BottomCenter
            ) {
                Box(
                    modifier = Modifier
                        .padding(bottom = 17.dp)
                        .shadow(6.dp, CircleShape, spotColor = Color.Black)
                        .size(42.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                             onAction()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    LottieAnimation(
                        composition = composition,
                        progress = { animatable.progress },
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
            // This gap matches the EDGE_MARGIN that AiTooltipBox adds to its padding in the same
            // mode, so the bubble stays aligned with the button.
            if (!AppUtils.MOBILE_COMPOSE) {
                Spacer(modifier = Modifier.width(AppUtils.EDGE_MARGIN))
            }
        }
    }
}

/**
 * Time the bubble shows the loading animation before it switches to the message text.
 */
const val TOOLTIP_VISIBLE_MS = 2000L
/**
 * Pause after the message appears before the bubble fades out.
 */
const val TOOLTIP_EXIT_DELAY_MS = 3000L

/**
 * Lays out the tooltip and FAB at the bottom end of the receiver box and turns the view model's
 * tooltip data into the bubble text and the tap target.
 */
@Composable
fun BoxScope.AiFloatingActionComponent(
    viewModel: BottomGnbViewModel
) {
    val tooltipVisible = viewModel.haiTooltipVisible.value
    // The pair is only read while haiTooltipVisible is true; otherwise the tap falls back to the
    // plain FAB URL.
    val tooltipPair = if (tooltipVisible) viewModel.haiTooltipData.value else null
    
    var message: String? = null
    if (tooltipPair != null) {
        val flag = tooltipPair.first.getHasCityFlag()
        // With the city flag set, the message is a format template filled with the city name. For
        // example, "%s weather" with city "Paris" gives "Paris weather", and a missing city gives
        // " weather".
        message = if (!flag) {
            tooltipPair.first.getMessageText()
        } else {
            val tm = tooltipPair.first.getMessageText()
            val nm = tooltipPair.second?.getCityNameText() ?: ""

            String.format(tm, nm)
        }
    }

    Column(
        modifier = Modifier
            .align(Alignment.BottomEnd)
            .floatingPosition(),
        horizontalAlignment = Alignment.End
    ) {
        val msgCopy = message
        // The bubble needs both aiTooltipVisible and a built message.
        if (viewModel.aiTooltipVisible.value && msgCopy != null) {
            AiTooltipBox(msgCopy)
            Spacer(modifier = Modifier.height(5.dp))
            // Leaving composition for any reason clears aiTooltipVisible, so the bubble does not
            // come back on later recompositions.
            DisposableEffect(Unit) {
                onDispose {
                    viewModel.aiTooltipVisible.value = false
                }
            }
        }
        AiFloatingActionButton(
            show = viewModel.aiTooltipVisible.value && viewModel.haiTooltipVisible.value,
            onAnimationFinish = { viewModel.aiTooltipVisible.value = false },
            onAction = { 
                val fab = viewModel.getCurrentFabData() ?: return@AiFloatingActionButton
                val targetUrl: String
                
                if (tooltipPair == null) {
                    targetUrl = fab.getUrlText()
                } else {
                    // A URL in the tooltip data wins. Otherwise the FAB URL gets type and message
                    // query parameters, plus cityCd and cityNm when city data is present.
                    val pairUrl = tooltipPair.first.getUrlText()
                    if (pairUrl != null) {
                        targetUrl = pairUrl
                    } else {
                        val currentFab = viewModel.getCurrentFabData() ?: return@AiFloatingActionButton
                        val uriBuilder = Uri.parse(currentFab.getUrlText()).buildUpon()
                        uriBuilder.appendQueryParameter("type", tooltipPair.first.getTypeText())
                        uriBuilder.appendQueryParameter("message", message ?: "")

                        tooltipPair.second?.let { c ->
                            uriBuilder.appendQueryParameter("cityCd", c.getCityCdText())
                            uriBuilder.appendQueryParameter("cityNm", c.getCityNameText())
                        }
                        targetUrl = uriBuilder.build().toString()
                    }
                }

                viewModel.logChatAiFab(message)
                HanaEvent.openExternalUrl(targetUrl)
            }
        )
    }
}

/**
 * Animates a single-line bubble: loading animation, then the text, then a horizontal slide and
 * fade, with a downward arrow under the bubble.
 */
@Composable
fun AiTooltipBox(text: String) {
    val backgroundColor = colorResource(R.color.ai_tooltip_background)
    // Despite its name, this value drives the bubble's opacity, starting at 0.8 and springing to
    // 0.
    val translationX = remember { Animatable(0.8f) }
    // Despite its name, this value is the horizontal offset in dp, moving from 3 to 20 when the
    // text appears.
    val translationY = remember { Animatable(3f) }
    // True shows the loading animation and false shows the text; it does not affect opacity.
    val alpha = remember { mutableStateOf(true) }

    // A new text value resets the bubble and replays the whole sequence: 2000 ms of loading, the
    // text with a slide to 20 dp, then the fade after 3000 ms more.
    LaunchedEffect(text) {
        alpha.value = true
        translationY.snapTo(3f)
        translationX.snapTo(0.8f)

        delay(TOOLTIP_VISIBLE_MS)
        alpha.value = false
        translationY.animateTo(
            targetValue = 20f
        )

        delay(TOOLTIP_EXIT_DELAY_MS)
        translationX.animateTo(
            targetValue = 0f,
            animationSpec = spring(
                stiffness = 400f
            )
        )
    }

    // Arrow tip position: 31 dp padding plus 19 dp end padding plus half of the 10 dp arrow is 55
    // dp from the right. The initial 3 dp shift brings it to 52 dp, the centre of the FAB column.
    val paddingHor = if (AppUtils.MOBILE_COMPOSE) 31.dp else AppUtils.EDGE_MARGIN + 31.dp

    Column(
        modifier = Modifier
            .padding(horizontal = paddingHor)
            .graphicsLayer {
                this.alpha = translationX.value
                this.translationX = translationY.value.dp.toPx()
            },
        horizontalAlignment = Alignment.End
    ) {
        Row(
            modifier = Modifier
                .height(32.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(backgroundColor)
                .padding(
                    horizontal = 16.dp,
                    vertical = 8.dp
                )
        ) {
            // animateContentSize lets the bubble grow smoothly from the 23 dp loading animation to
            // the width of the text.
            Box(modifier = Modifier.animateContentSize()) {
                if (alpha.value) {
                    val loadingComposition by rememberLottieComposition(
                        LottieCompositionSpec.RawRes(R.raw.ai_tooltip_loading)
                    )
                    LottieAnimation(
                        composition = loadingComposition,
                        modifier = Modifier.size(23.dp, 16.dp)
                    )
                } else {
                    Text(
                        text = text,
                        fontFamily = AppTypography.fontFamily,
                        color = colorResource(R.color.ai_tooltip_text),
                        fontSize = fixedSp(13),
                        lineHeight = fixedSp(15),
                        letterSpacing = fixedLetterSpacing(-0.26),
                        maxLines = 1
                    )
                }
            }
        }

        Canvas(
            Modifier
                .padding(end = 19.dp)
                // Counters the column's shift so the arrow keeps pointing at the button
                .graphicsLayer {
                    // At the end shift of 20 dp, this moves the arrow back by 17 dp, keeping its
                    // net offset at the initial 3 dp.
                    this.translationX = (3f - translationY.value).dp.toPx()
                }
                .size(10.dp, 4.dp)
                .background(Color.Transparent)
        ) {
            // Downward-pointing arrow under the bubble
            val path = Path()
            // The tip starts at the bottom centre, then the path runs to both top corners, giving
            // a 10 by 4 dp triangle joined to the bubble above.
            path.moveTo(size.width / 2f, size.height)
            path.lineTo(0f, 0f)
            path.lineTo(size.width, 0f)
            path.close()
            drawPath(path, backgroundColor)
        }
    }
}
