/*
 * Draws one toast at a time near the top of the screen, driven by a shared MutableState that holds
 * the current HanaToast. A LaunchedEffect keyed on that value runs the timeline: if a toast is
 * already showing, it hides it instantly and waits 100 ms, then slides and fades the new toast in
 * over 600 ms, keeps it for 3000 ms and hides it. The refreshKey recorded by the effect decides
 * whether the current toast may be drawn. The animation duration doubles as a mode flag: 0 selects
 * a fade-only exit and empties the toast body.
 */
package app.toast

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.util.AppTypography
import app.util.AppUtils
import com.cylevo.dotcom.ResourceIds
import common.extension.dpToPx
import common.extension.getLetterSpacing
import common.extension.toSp
import event2.HanaToast
import event2.ToastType
import com.cylevo.dotcom.R
import androidx.annotation.DrawableRes
import kotlinx.coroutines.delay
import app.compose.extension.StatusBarsPaddingCompatModifier.statusBarsPaddingCompat

@Composable
fun ToastComponent(hanaToast: MutableState<HanaToast?>) {

    // Only the LaunchedEffect changes this value, and AnimatedVisibility reads it to run the enter
    // and exit transitions.
    val visibleState = remember { mutableStateOf(false) }

    // The value is 600 ms for normal transitions and 0 only while a previous toast is being
    // removed instantly.
    val animationDurationState = remember { mutableIntStateOf(600) }
    val context = LocalContext.current
    // Holds the refreshKey of the toast the effect last started. It starts at 0, so a toast whose
    // key is 0 can be drawn before the effect runs.
    val toastKey = remember { mutableLongStateOf(0) }
    // The slide lambdas below ignore the full width they receive and always use this offset, so
    // the toast enters from, and leaves toward, a point 48 dp to the left of its final position.
    val hideOutOfScreenHeight = 48.dpToPx
    // Any change to the toast value restarts the effect and cancels the previous run's pending
    // delay, so each new toast gets its full 3000 ms. A null value returns without changing
    // visibility.
    LaunchedEffect(hanaToast.value) {
        val toast = hanaToast.value ?: return@LaunchedEffect
        toastKey.longValue = toast.refreshKey
        // Setting visibility to false with a zero duration, then waiting 100 ms, lets
        // AnimatedVisibility register the hide before the next show.
        if (visibleState.value) {
            animationDurationState.intValue = 0
            visibleState.value = false
            delay(100)
        }
        animationDurationState.intValue = 600
        visibleState.value = true
        // The toast stays fully visible for 3000 ms, and after that the 600 ms exit transition
        // runs.
        delay(3000)
        visibleState.value = false
    }

    val animationEnterTransition = fadeIn(
        tween(animationDurationState.intValue), 0f
    ) + slideInHorizontally(
        tween(animationDurationState.intValue),
    ) { -hideOutOfScreenHeight }

    // With a duration of 0, the exit is a zero-length fade and no slide, so the old toast vanishes
    // at once.
    val animationExitTransition = if (animationDurationState.intValue != 0) {
        fadeOut(tween(animationDurationState.intValue), 0f)+
        slideOutHorizontally(tween(animationDurationState.intValue)) { -hideOutOfScreenHeight }
    } else {
        fadeOut(tween(animationDurationState.intValue), 0f)
    }

    hanaToast.value?.let { toast ->
        // A toast replaced by a newer one is not drawn until the effect has picked up its key
        if (toastKey.longValue != toast.refreshKey)
            return
        // When there is no text and no resource id, nothing is drawn. The effect still toggles
        // visibility in this case.
        if (toast.message.isEmpty() && toast.messageId == null) {
            return
        }
        // A message resource id, when present, takes precedence over the plain message text.
        val messageString =
            toast.messageId?.let { context.getString(it) } ?: toast.message

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPaddingCompat(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            AnimatedVisibility(
                visible = visibleState.value,
                enter = animationEnterTransition,
                exit = animationExitTransition
            ) {
                // During an instant hide the content is emptied as well, so the outgoing toast's
                // body is not drawn for even one frame.
                if (animationDurationState.intValue != 0) {
                    Box(
                        modifier = Modifier
                            .padding(top = 68.dp)
                            .padding(horizontal = AppUtils.EDGE_MARGIN)
                            .wrapContentSize()
                            .background(
                                colorResource(ResourceIds.ColorIds.toastBackground).copy(alpha = 0.98f),
                                shape = RoundedCornerShape(12.dp)
                            )
                    ) {
                            // The icon and text sit in one row, centred vertically, inside a
                            // rounded background that is 2% transparent.
                            Row(
                                modifier = Modifier.padding(horizontal = 20.dp, vertical = 14.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                    Image(
                                        imageVector = ImageVector.vectorResource(id = toastIcon(toast.iconType)),
                                        contentDescription = "",
                                        modifier = Modifier.size(20.dp)
                                    )


                                Text(
                                    modifier = Modifier.padding(start = 8.dp),
                                    text = messageString,
                                    fontSize = 15.toSp,
                                    fontFamily = AppTypography.defaultFontFamily(),
                                    color = colorResource(
                                        id = ResourceIds.ColorIds.toastText
                                    ),
                                    lineHeight = 20.toSp,
                                    letterSpacing = -getLetterSpacing(0.06),
                                    textAlign = TextAlign.Center,
                                )

                        }
                    }
                }

            }
        }
    }
}

/** The icon drawn before a toast's text, one per kind of toast. */
@DrawableRes
private fun toastIcon(type: ToastType): Int = when (type) {
    ToastType.INFO -> R.drawable.ic_info
    ToastType.SUCCESS -> R.drawable.ic_check
    ToastType.WARNING -> R.drawable.ic_toast_warning
    ToastType.ERROR -> R.drawable.ic_toast_error
}
