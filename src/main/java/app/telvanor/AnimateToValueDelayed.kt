package app.telvanor

import Q.b_2
import Q.o_2
import Q.t

/**
 * 🎬 值補間：將動畫物件平滑過渡到整數目標值（300ms），與 AnimateToValueOnce 邏輯相同。
 *
 * 核心功能：
 * 將整數目標值轉換為浮點後執行補間動畫。
 */
internal class AnimateToValueDelayed(
    private val animatable: b_2<Float, o_2>,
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
        animatable.i(target.toFloat(), t(300))
    }
}
