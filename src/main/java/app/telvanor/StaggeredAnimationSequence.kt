/*
 * Holds a shared animating flag true while, after 300 ms, both slide values snap to 1f and two
 * unjoined jobs in the caller's scope snap the fade values; the flag clears 300 ms later.
 */
package app.telvanor

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlin.jvm.internal.Ref

/**
 * 🎭 交錯動畫序列：依序設定多個動畫物件的值。
 *
 * 核心功能：
 * 依序執行：(1) 設定動畫鎖並延遲 300ms (2) 將兩個動畫物件設為 1f
 * (3) 在 scope 中啟動兩個子協程設定其餘兩個動畫物件 (4) 延遲 300ms 後重設動畫鎖。
 */
internal class StaggeredAnimationSequence(
    private val animating: MutableState<Boolean>,
    private val slide1: Animatable<Float, AnimationVector1D>,
    private val slide2: Animatable<Float, AnimationVector1D>,
    private val fadeIn: Animatable<Float, AnimationVector1D>,
    private val fadeInTarget: Ref.FloatRef,
    private val fadeOut: Animatable<Float, AnimationVector1D>,
    private val fadeOutTarget: Ref.FloatRef
) {
    /**
     * 執行交錯動畫序列。
     *
     * 技術細節：
     * - 首先延遲 300ms
     * - 子協程在傳入的 scope 中啟動，不等待其完成
     * - 再延遲 300ms 後重設 animating 鎖
     */
    suspend fun animate(scope: CoroutineScope) {
        // Set first so the flag covers both delays, about 600 ms in total.
        animating.value = true
        delay(300L)
        slide1.snapTo(1.0f)
        slide2.snapTo(1.0f)
        // Fade targets are read from the refs when each launched job runs.
        scope.launch { ItemFadeInAnimation(fadeIn, fadeInTarget).animate() }
        scope.launch { ItemFadeOutAnimation(fadeOut, fadeOutTarget).animate() }
        // This wait is not tied to the launched jobs.
        delay(300L)
        animating.value = false
    }
}
