package app.compose.extension

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State

/**
 * Turns the pages of [pagerState] every [duration] ms with [animationSpec] while the composable is
 * shown; it stops while [hidden] is true and starts over when it turns false again.
 */
@Composable
fun autoPagingEffect(
    hidden: State<Boolean>,
    duration: Long,
    animationSpec: AnimationSpec<Float>,
    pagerState: PagerState
) {
    LaunchedEffect(pagerState, hidden.value, duration) {
        autoPagingCoroutine(hidden, false, duration, pagerState, animationSpec)
    }
}
