package ext

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.compose.extension.autoPagingEffect

/**
 * Moves the pager on every [duration] ms while [hidden] is false (see autoPagingEffect).
 */
@Composable
fun AutoScrollEffect(
    hidden: State<Boolean>,
    duration: Long,
    animationSpec: AnimationSpec<Float>,
    pagerState: PagerState
) = autoPagingEffect(hidden, duration, animationSpec, pagerState)
