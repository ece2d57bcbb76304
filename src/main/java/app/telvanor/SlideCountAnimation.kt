package app.telvanor

import androidx.compose.runtime.MutableState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

/**
 * 🎬 滑動動畫：將 Y 軸偏移從當前位置平滑移動到目標位置，完成後保存最終偏移。
 *
 * 核心功能：
 * 先執行 Y 軸偏移動畫，動畫結束後將 offsetY 的值寫入 count。
 */
internal class SlideCountAnimation(
    private val height: Int,
    private val ratio: Float,
    private val inset: Int,
    private val count: MutableState<Int>,
    private val offsetY: MutableState<Int>
) {
    /**
     * 執行滑動動畫。
     *
     * 技術細節：
     * - targetY = height * (1f - ratio) - inset
     * - 動畫時長 300ms
     * - 在動畫回調中同步更新 offsetY，結束後更新 count
     */
    suspend fun animate() {
        val animatable = Animatable(readOffsetY(offsetY).toFloat())
        // For example, height 2000, ratio 0.25 and inset 100 give a target of 1400.
        animatable.animateTo(height * (1.0f - ratio) - inset, tween(300)) {
            writeOffsetY(offsetY, value.toInt())
        }
        // This runs only after animateTo returns and copies the last truncated frame value, not the exact
        // float target.
        count.value = readOffsetY(offsetY)
    }
}
