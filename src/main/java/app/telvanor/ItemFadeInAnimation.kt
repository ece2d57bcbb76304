package app.telvanor

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlin.jvm.internal.Ref

/**
 * 🎬 淡入動畫：將動畫物件設為 target 中保存的值。
 *
 * 核心功能：
 * 目標值保存在可變引用中，於執行時讀取。
 */
internal class ItemFadeInAnimation(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val target: Ref.FloatRef
) {
    /**
     * 執行淡入動畫。
     *
     * 技術細節：
     * - 執行時讀取目標值 target.element
     */
    suspend fun animate() {
        // target.element is read when animate runs, not at construction, so later changes are seen.
        animatable.snapTo(target.element)
    }
}
