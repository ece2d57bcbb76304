/*
 * Holds one shared composable lambda that passes a refresh state and two Dp values straight to
 * PullToRefreshIndicator.
 */
package app.refresh

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.refresh.PullToRefreshIndicator as pullToRefreshIndicator

internal object ComposableSingletons {
    val pullToRefreshLambda: @Composable (RefreshState, Dp, Dp) -> Unit =
        { state, firstDp, secondDp -> pullToRefreshIndicator(state, firstDp, secondDp) }
}
