package app.compose.extension

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color

/**
 * Clickable with a ripple. With [bounded] false the ripple may spread past the element's bounds.
 * An unspecified [rippleColor] gives the theme's ripple colour. Every click goes through.
 */
fun Modifier.rippleClickable(
    enabled: Boolean = true,
    bounded: Boolean = true,
    rippleColor: Color = Color.Unspecified,
    onClick: () -> Unit,
): Modifier {
    return this.composed {
        this.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = ripple(bounded = bounded, color = rippleColor),
            enabled = enabled,
            onClick = onClick
        )
    }
}

/**
 * [rippleClickable] with its defaults, enabled and bounded.
 */
fun Modifier.rippleClickableWithDefaults(
    rippleColor: Color = Color.Unspecified,
    onClick: () -> Unit,
): Modifier = this.rippleClickable(rippleColor = rippleColor, onClick = onClick)

/**
 * Clickable that shows no press effect. Every click goes through.
 */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier {
    return this.composed {
        this.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onClick
        )
    }
}
