package app.telvanor

import androidx.compose.runtime.MutableState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

/**
 * 🎬 滑動偏移動畫：將 X 軸偏移從當前位置平滑移動到目標位置。
 *
 * 核心功能：
 * 從 offsetX 當前值移動到 height * (1f - ratio) - inset。
 * 同步更新 offsetX State 以驅動 UI 重組。
 */
internal class SlideOffsetAnimation(
    private val height: Int,
    private val ratio: Float,
    private val inset: Int,
    private val offsetX: MutableState<Int>
) {
    /**
     * 執行滑動動畫。
     *
     * 技術細節：
     * - targetX = height * (1f - ratio) - inset
     * - 動畫時長 300ms
     * - 在動畫回調中同步更新 offsetX State
     */
    suspend fun animate() {
        // Starting from the current offsetX means the motion begins without a jump.
        val animatable = Animatable(readOffsetX(offsetX).toFloat())
        // For example, height 2000, ratio 0.25 and inset 100 give 2000 * 0.75 - 100 = 1400.
        animatable.animateTo(height * (1.0f - ratio) - inset, tween(300)) {
            // Each frame is truncated toward zero, so 1399.7 becomes 1399.
            writeOffsetX(offsetX, value.toInt())
        }
    }
}
