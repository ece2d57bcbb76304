package app.compose.extension

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry

/** Length of every NavHost transition below, in ms. */
private const val TRANSITION_MILLIS = 300

/** The screen fades in. */
fun AnimatedContentTransitionScope<NavBackStackEntry>.getSlideInFadeSpec(): EnterTransition =
    fadeIn(tween(TRANSITION_MILLIS))

/** The screen fades out. */
fun AnimatedContentTransitionScope<NavBackStackEntry>.getSlideOutFadeSpec(): ExitTransition =
    fadeOut(tween(TRANSITION_MILLIS))

/** The screen slides in from the end edge. */
fun AnimatedContentTransitionScope<NavBackStackEntry>.getSlideInOffsetSpec(): EnterTransition =
    slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Start, tween(TRANSITION_MILLIS))

/** The screen slides out to the end edge. */
fun AnimatedContentTransitionScope<NavBackStackEntry>.getSlideOutOffsetSpec(): ExitTransition =
    slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.End, tween(TRANSITION_MILLIS))

/** The screen stays fully visible underneath while the next one animates in over it. */
fun AnimatedContentTransitionScope<NavBackStackEntry>.getPlaceholderAlphaSpec(): ExitTransition =
    fadeOut(tween(TRANSITION_MILLIS), targetAlpha = 1f)
