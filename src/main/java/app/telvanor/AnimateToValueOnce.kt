package app.telvanor

import Q.b_2
import Q.o_2
import Q.t

/**
 * 🎬 值補間：將動畫物件平滑過渡到整數目標值（300ms）。
 *
 * 核心功能：
 * 將整數目標值轉換為浮點後執行補間動畫。
 */
internal class AnimateToValueOnce(
    private val animatable: b_2<Float, o_2>,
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
        // Large Int targets lose precision as Float; for example, 16777217 becomes 16777216.
        animatable.i(target.toFloat(), t(300))
    }
}
