/*
 * Advances a pager one page at a time on a fixed delay and wraps from the last page to the first.
 * It checks whether to stop once before starting and again after each scroll.
 */
package app.compose.extension

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State

import kotlinx.coroutines.delay

suspend fun autoPagingCoroutine(
    shouldStop: State<Boolean>,
    isManuallyStopped: Boolean,
    delayTimeMillis: Long,
    pagerState: PagerState,
    animationSpec: AnimationSpec<Float>
) {
    // 已停止时不启动自动翻页
    if (shouldStop.value || isManuallyStopped) return

    // 首次翻页前等待
    delay(delayTimeMillis)

    // The loop stops only when shouldStop reads true after a scroll. With 5 pages, the step from
    // page 4 wraps to (4+1)%5 = 0, and pageCount must be above zero for the modulo.
    while (true) {
        // 计算下一页，最后一页之后回到第一页
        val targetPage = (pagerState.currentPage + 1) % pagerState.pageCount

        // 触发平滑滚动
        pagerState.animateScrollToPage(
            page = targetPage,
            animationSpec = animationSpec
        )

        // isManuallyStopped is a plain value fixed for the call, so only shouldStop, read fresh on
        // each pass, can end the loop once it has started.
        if (shouldStop.value || isManuallyStopped) break

        delay(delayTimeMillis)
    }
}
