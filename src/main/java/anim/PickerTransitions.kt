package anim

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically

/** Duration of the picker's slide; RequestPermissionsComponent waits as long before clearing it. */
private const val PICKER_SLIDE_MILLIS = 250

/** The media picker slides up from the bottom edge. */
fun pickerEnterTransition(): EnterTransition =
    slideInVertically(animationSpec = tween(PICKER_SLIDE_MILLIS)) { fullHeight -> fullHeight }

/** The media picker slides back down out of the screen. */
fun pickerExitTransition(): ExitTransition =
    slideOutVertically(animationSpec = tween(PICKER_SLIDE_MILLIS)) { fullHeight -> fullHeight }
