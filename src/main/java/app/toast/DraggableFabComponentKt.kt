/*
 * Shows a draggable floating button that fades and slides in when the view model's status becomes
 * SHOW, rests against the right screen edge, and snaps back to that edge when a drag ends. Its
 * pixel position lives in remembered offsetX and offsetY state. Two LaunchedEffects reset that
 * position when the configuration or status changes, and the drag handlers move and clamp it.
 * Tapping the body posts two EventBus events and logs a click, while tapping the small corner icon
 * calls closeEvent.
 */
package app.toast

import app.crm.ScreenId
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.R
import event2.HanaEvent
import kotlin.math.roundToInt
import app.compose.extension.customClickable
import app.compose.extension.NavigationBarsPaddingCompatModifier.navigationBarsPaddingCompat
import app.compose.extension.StatusBarsPaddingCompatModifier.statusBarsPaddingCompat
import app.home2.VisibilityState
import app.home2.OverlayStatusViewModel
import common.extension.dpToPx
import common.extension.toPx
import org.greenrobot.eventbus.EventBus

/**
 * Both the fade and the slide use these values, so the button starts appearing after 500 ms and
 * finishes 1000 ms later, at 1.5 s.
 */
internal const val DURATION_MILLIS = 1000
internal const val DELAY_MILLIS = 500

@Composable
fun DraggableFabComponent(
    viewModel: OverlayStatusViewModel,
    closeEvent: () -> Unit
) {
    val configuration = LocalConfiguration.current

    var offsetX by remember { mutableStateOf(0f) }
    var offsetY by remember { mutableStateOf(0f) }
    // This is kept as state so the snap and reset code read the current size after a configuration
    // change, not the size from the first composition.
    var screenWidth by remember { mutableStateOf(configuration.screenWidthDp.dpToPx) }
    var screenHeight by remember { mutableStateOf(configuration.screenHeightDp.dpToPx) }
    // Reading .value here recomposes the function whenever status changes, which drives both
    // AnimatedVisibility and the status effect below.
    val status = viewModel.status.value
    // The drag callbacks and fabShape share this flag, so the edge-side corners round on drag
    // start and square again on drag end.
    var isDragging = remember { mutableStateOf(false) }
    val fabSize = 42.dp
    val fabSizePx = 42.dp.toPx()
    // The top limit is the smallest allowed y, while the bottom limit is the gap kept above the
    // bottom edge. The allowed y range is therefore fabTopLimitPx to screenHeight -
    // fabBottomLimitPx - fabSizePx.
    val fabTopLimitPx = 117.dp.toPx()
    val fabBottomLimitPx = 142.dp.toPx()
    val margin = 10.dp
    val marginPx = margin.toPx()

    // Enter animation specification
    val enterAnimationSpec =
        fadeIn(
            animationSpec = tween(durationMillis = DURATION_MILLIS, delayMillis = DELAY_MILLIS), initialAlpha = 0f
        ) + slideInVertically(
            animationSpec = tween(durationMillis = DURATION_MILLIS, delayMillis = DELAY_MILLIS),
            initialOffsetY = { 42.dpToPx }
        )

    // Corners on the screen edge side are rounded only while dragging
    val fabShape = RoundedCornerShape(
        topStart = 10.dp,
        topEnd = if (isDragging.value) 10.dp else 0.dp,
        bottomEnd = if (isDragging.value) 10.dp else 0.dp,
        bottomStart = 10.dp
    )

    // This runs again on a configuration change such as rotation. It refreshes the sizes and pins
    // X to the right edge, but leaves offsetY unchanged, so Y is not reclamped until the next drag
    // end or SHOW.
    LaunchedEffect(configuration) {
        screenWidth = configuration.screenWidthDp.dpToPx
        screenHeight = configuration.screenHeightDp.dpToPx
        offsetX = screenWidth - fabSizePx

    }
    // Only SHOW resets the position and logs the load event. Any other status leaves the offsets
    // as they are.
    LaunchedEffect(status) {
        if (status == VisibilityState.SHOW) {
            offsetX = screenWidth - fabSizePx // Set the offset to the right edge initially
            offsetY = viewModel.calculateCenteredPosition(screenHeight, fabTopLimitPx, fabBottomLimitPx)
            isDragging.value = false
            viewModel.trackEvent(ScreenId.LOAD_OPENCHAT_FLOAT_BTN)
        }
    }

    AnimatedVisibility(
        visible = status == VisibilityState.SHOW,
        enter = enterAnimationSpec
    ) {
        Box(modifier = Modifier.fillMaxSize().statusBarsPaddingCompat().navigationBarsPaddingCompat()) {
            // The offset subtracts marginPx because padding(margin) adds it back. This puts the 42
            // dp square's top-left corner exactly at (offsetX, offsetY), so offsetX = screenWidth
            // - fabSizePx makes its right side flush with the edge.
            Box(
                modifier = Modifier
                    .offset { IntOffset((offsetX - marginPx).roundToInt(), (offsetY - marginPx).roundToInt()) }
                    .padding(margin)
                    .shadow(
                        elevation = 10.dp,
                        shape = fabShape,
                        clip = false,
                        ambientColor = Color.Black,
                        spotColor = Color.Black
                    )
                    .size(fabSize)
                    .pointerInput(Unit) {
                        // The drag adds raw deltas without limits, so the button can leave the
                        // screen while moving. Clamping happens only in onDragEnd.
                        detectDragGestures(
                            onDragStart = {
                                isDragging.value = true
                            },
                            onDragEnd = {
                                isDragging.value = false
                                // Snap back to the right edge and keep the FAB within the vertical limits
                                val newOffsetX = screenWidth - fabSizePx
                                val bottomBoundary = screenHeight - fabBottomLimitPx - fabSizePx
                                if (offsetY < fabTopLimitPx || offsetY > bottomBoundary) {
                                    // For example, at density 3 with screenHeight 2000, the limits
                                    // are 351 and 2000 - 426 - 126 = 1448. A drop at y 1600
                                    // becomes 1448, a drop at 200 becomes 351, and a drop at 800
                                    // stays where it is.
                                    offsetY = if (offsetY < fabTopLimitPx) fabTopLimitPx else bottomBoundary
                                }
                                offsetX = newOffsetX
                            }
                        ) { change, dragAmount ->
                            change.consume()
                            // The deltas are in pixels, matching the px limits used when the drag
                            // ends.
                            offsetX += dragAmount.x
                            offsetY += dragAmount.y
                        }
                    }
            ) {
                // The click handler posts HIDE before SHOW_OPEN_CHAT, then logs the click.
                Box(
                    modifier = Modifier
                        .size(fabSize)
                        .clip(fabShape)
                        .background(colorResource(R.color.b1), fabShape)
                        .customClickable(onClick = {
                            EventBus.getDefault().post(HanaEvent(HanaEvent.OpenChatEvent.HIDE))
                            EventBus.getDefault().post(HanaEvent(HanaEvent.OpenChatEvent.SHOW_OPEN_CHAT))
                            viewModel.trackEvent(
                                ScreenId.OPENCHAT_FLOAT_BTN_CLICK,
                                mapOf("clickArea" to "\ub79c\ub529")
                            )
                        })
                )
                // This icon is declared after the background box, so it is drawn on top of it,
                // centred.
                Image(
                    painter = painterResource(R.drawable.i6),
                    contentDescription = "",
                    modifier = Modifier.size(26.dp).align(Alignment.Center)
                )
                // The close badge is shifted 5 dp up and left so it overhangs the corner. Tapping
                // it only calls closeEvent, with no visual indication.
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.O5),
                    contentDescription = "",
                    modifier = Modifier
                        .size(16.dp)
                        .align(Alignment.TopStart)
                        .offset((-5).dp, (-5).dp)
                        .customClickable(showIndication = false, onClick = closeEvent)
                )
            }
        }
    }

}
