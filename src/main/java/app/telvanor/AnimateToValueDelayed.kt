package app.telvanor

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * 🎬 值補間：將動畫物件平滑過渡到整數目標值（300ms），與 AnimateToValueOnce 邏輯相同。
 *
 * 核心功能：
 * 將整數目標值轉換為浮點後執行補間動畫。
 */
internal class AnimateToValueDelayed(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val target: Int
) {
    /**
     * 執行值補間動畫。
     *
     * 技術細節：
     * - 與 AnimateToValueOnce 使用相同的 300ms 時長
     */
    suspend fun animate() {
        // No wait precedes this call, and the body matches AnimateToValueOnce exactly.
        animatable.animateTo(target.toFloat(), tween(300))
    }
}
