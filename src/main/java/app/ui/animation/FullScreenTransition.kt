package app.ui.animation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically

/** A full-screen layer slides up from the bottom edge. */
fun fullScreenEnterTransition(): EnterTransition =
    slideInVertically(animationSpec = tween(250)) { fullHeight -> fullHeight }

/** A full-screen layer slides back down past the bottom edge. */
fun fullScreenExitTransition(): ExitTransition =
    slideOutVertically(animationSpec = tween(250)) { fullHeight -> fullHeight }
