package effect

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import app.compose.extension.autoPagingEffect

/**
 * Moves the pager to the next page every [duration] ms while [enabled] is true (see
 * autoPagingEffect, which stops while its state is true).
 */
@Composable
fun RecommendAutoScrollEffect(
    enabled: State<Boolean>,
    duration: Long,
    animationSpec: AnimationSpec<Float>,
    pagerState: PagerState,
) {
    val hidden = remember(enabled) { derivedStateOf { !enabled.value } }
    autoPagingEffect(hidden, duration, animationSpec, pagerState)
}
