/*
 * Tweens a float Animatable toward an integer target over 300 ms, suspending the caller until it
 * ends.
 */
package app.telvanor

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * 🎬 值補間：將動畫物件平滑過渡到整數目標值（300ms）。
 *
 * 核心功能：
 * 將整數目標值轉換為浮點後執行補間動畫。
 */
internal class AnimateToValueOnce(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val target: Int
) {
    /**
     * 執行值補間動畫。
     *
     * 技術細節：
     * - 將整數目標值轉換為浮點後執行動畫
     * - 動畫時長 300ms
     */
    suspend fun animate() {
        // Starts from the current value; target 3 becomes 3.0f.
        animatable.animateTo(target.toFloat(), tween(300))
    }
}
