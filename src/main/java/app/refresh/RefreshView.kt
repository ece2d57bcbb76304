package app.refresh

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * State of a pull-to-refresh: whether a refresh runs, whether the user is pulling, and how far (px)
 * the indicator and the content are pulled down.
 */
@Stable
class RefreshState(isRefreshing: Boolean) {
    private val animatedOffset = Animatable(0f)
    private val mutatorMutex = MutatorMutex()

    var isRefreshing: Boolean by mutableStateOf(isRefreshing)

    var isSwipeInProgress: Boolean by mutableStateOf(false)

    val indicatorOffset: Float get() = animatedOffset.value

    /** The pulled distance the indicators lay themselves out by. */
    val offset: Float get() = indicatorOffset

    /** The user is pulling and no refresh runs yet. */
    val isDragging: Boolean get() = isSwipeInProgress && !isRefreshing

    /** A refresh ended or a pull was let go short, and the indicator is going back. */
    val isFinishing: Boolean get() = !isSwipeInProgress && !isRefreshing && indicatorOffset > 0f

    suspend fun animateOffsetTo(offset: Float) {
        mutatorMutex.mutate { animatedOffset.animateTo(offset) }
    }

    /** Moves the indicator by [delta] px at once; a pull wins over a running animation. */
    suspend fun dispatchScrollDelta(delta: Float) {
        mutatorMutex.mutate(MutatePriority.UserInput) {
            animatedOffset.snapTo(animatedOffset.value + delta)
        }
    }
}

@Composable
fun rememberRefreshState(isRefreshing: Boolean): RefreshState =
    remember { RefreshState(isRefreshing) }.apply { this.isRefreshing = isRefreshing }

/**
 * Pull-to-refresh around [content]: a pull of the scrolled content at its top, scaled by
 * [dragMultiplier], moves the content down; let go at [refreshTriggerDistance] or more it calls
 * [onRefresh]. While [state] is refreshing the content rests [refreshingOffset] down, otherwise it
 * goes back. [indicator] gets the state and both distances.
 */
@Composable
fun RefreshView(
    state: RefreshState,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    swipeEnabled: Boolean = true,
    dragMultiplier: Float = 0.5f,
    refreshTriggerDistance: Dp = 80.dp,
    refreshingOffset: Dp = refreshTriggerDistance,
    indicator: @Composable (RefreshState, Dp, Dp) -> Unit,
    content: @Composable () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    val updatedOnRefresh = rememberUpdatedState(onRefresh)
    val refreshTriggerPx = with(LocalDensity.current) { refreshTriggerDistance.toPx() }
    val refreshingOffsetPx = with(LocalDensity.current) { refreshingOffset.toPx() }

    LaunchedEffect(state.isSwipeInProgress, state.isRefreshing) {
        if (!state.isSwipeInProgress) {
            state.animateOffsetTo(if (state.isRefreshing) refreshingOffsetPx else 0f)
        }
    }

    val connection = remember(state, coroutineScope) {
        PullToRefreshNestedScrollConnection(state, coroutineScope) { updatedOnRefresh.value.invoke() }
    }.apply {
        enabled = swipeEnabled
        refreshThreshold = refreshTriggerPx
        this.dragMultiplier = dragMultiplier
    }

    Box(modifier.nestedScroll(connection)) {
        Box(Modifier.graphicsLayer { translationY = state.indicatorOffset }) {
            content()
        }
        indicator(state, refreshTriggerDistance, refreshingOffset)
    }
}
