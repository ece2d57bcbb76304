package app.telvanor

import Q.b_2
import Q.o_2
import Q.t

/**
 * 🎬 通用值補間動畫：將動畫物件從當前值平滑過渡到指定目標值（300ms）。
 *
 * 核心功能：
 * 執行浮點值補間動畫。
 */
internal class TweenToValueAnimation(
    private val animatable: b_2<Float, o_2>,
    private val target: Float
) {
    /**
     * 執行值補間動畫。
     *
     * 技術細節：
     * - 動畫時長 300ms
     */
    suspend fun animate() {
        // The target is used as given, with the same 300 as the sibling classes.
        animatable.i(target, t(300))
    }
}
