package app.telvanor

import androidx.compose.runtime.MutableState
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.animateTo
import common.extension.dpToPx
import app.pip.LiveEnums

/**
 * 🎬 PIP 模式動畫：當處於 PIP_MODE 時將 Y 軸偏移平滑移到目標位置。
 *
 * 核心功能：
 * 以當前 Y 軸偏移為起點執行動畫；saveOffset 為 true 時先保存當前偏移並移至目標位置，
 * 否則移回先前保存的偏移值。
 */
internal class PipModeAnimation(
    private val totalHeight: Int,
    private val topInset: Int,
    private val ratio: Float,
    private val displayMode: MutableState<LiveEnums.ScreenMode>,
    private val saveOffset: Boolean,
    private val savedOffsetY: MutableState<Int>,
    private val offsetY: MutableState<Int>
) {
    /**
     * 執行 PIP 動畫。
     *
     * 技術細節：
     * - targetY = totalHeight - topInset - (totalHeight * ratio)
     * - saveOffset 時若當前偏移已小於 targetY 則不執行動畫，否則移至 targetY 減 10dp 的位置
     * - 動畫每幀同步寫回 offsetY
     */
    suspend fun animate() {
        // In any other display mode the call returns without touching either offset.
        if (readDisplayMode(displayMode) == LiveEnums.ScreenMode.PIP_MODE) {
            // For example, totalHeight 2000, topInset 100 and ratio 0.3 give 2000 - 100 - 600 =
            // 1300.
            val targetY = totalHeight - topInset - (totalHeight * ratio).toInt()
            val pipOffset = readOffsetY(offsetY)
            val initialY = when {
                saveOffset -> {
                    // This is saved before the check below, so it is stored even when no animation
                    // follows.
                    savedOffsetY.value = readOffsetY(offsetY)
                    if (readOffsetY(offsetY) < targetY) return
                    targetY - 10.dpToPx
                }
                else -> savedOffsetY.value
            }
            val animationState = AnimationState(pipOffset.toFloat())
            animationState.animateTo(initialY.toFloat()) {
                writeOffsetY(offsetY, value.toInt())
            }
        }
    }
}
