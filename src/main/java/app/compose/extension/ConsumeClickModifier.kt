/*
 * Gives a modifier that makes an element clickable with an empty handler. Taps on it are handled
 * there and trigger no action and no press visual.
 */
package app.compose.extension

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * 点击事件消费者
 */
object ConsumeClickModifier {
    /**
     * 吞掉点击事件，且不显示点击效果
     */
    fun Modifier.consumeClick(): Modifier {
        return this.composed {
            // remember keeps one interaction source per use site across recompositions, and
            // indication = null removes the ripple.
            val interactionSource = remember { MutableInteractionSource() }

            // 拦截点击逻辑
            this.clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {}
            )
        }
    }
}
