package app.transition

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

/** Slide time of a full screen pushed onto or popped off a NavHost, in ms. */
private const val SCREEN_SLIDE_MILLIS = 250

/** A screen slides in from the end edge. */
fun AnimatedContentTransitionScope<NavBackStackEntry>.screenEnterTransition(): EnterTransition {
    return slideIntoContainer(
        AnimatedContentTransitionScope.SlideDirection.Start,
        tween(SCREEN_SLIDE_MILLIS)
    )
}

/** A popped screen slides out to the end edge. */
fun AnimatedContentTransitionScope<NavBackStackEntry>.screenPopExitTransition(): ExitTransition {
    return slideOutOfContainer(
        AnimatedContentTransitionScope.SlideDirection.End,
        tween(SCREEN_SLIDE_MILLIS)
    )
}
