/*
 * Tweens a float Animatable from its current value to a fixed float target over 300 ms.
 */
package app.telvanor

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * 🎬 通用值補間動畫：將動畫物件從當前值平滑過渡到指定目標值（300ms）。
 *
 * 核心功能：
 * 執行浮點值補間動畫。
 */
internal class TweenToValueAnimation(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val target: Float
) {
    /**
     * 執行值補間動畫。
     *
     * 技術細節：
     * - 動畫時長 300ms
     */
    suspend fun animate() {
        // Suspends until done; another animation on this Animatable cancels it.
        animatable.animateTo(target, tween(300))
    }
}
