package app.compose.extension

import android.os.SystemClock
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified

/**
 * Window, in milliseconds, in which a throttled click handler takes only the first click.
 * Callers that want another window pass their own (500 for paging and menu tabs, 0 for none).
 */
private const val DEFAULT_THROTTLE_TIME = 1000L

/**
 * Clickable that takes one click per [throttleTime]: a click that comes within [throttleTime] of
 * the last click that went through is dropped. A [throttleTime] of 0 lets every click through.
 *
 * Callers name the ripple switch [showRipple], [useRipple] or [enableRipple], and the ripple
 * colour [rippleColor] or [shadowColor]; the names mean the same. The ripple is off when any of
 * the switches is false. An unspecified colour gives the theme's ripple colour.
 */
fun Modifier.advancedClickable(
    throttleTime: Long = DEFAULT_THROTTLE_TIME,
    enabled: Boolean = true,
    showRipple: Boolean = true,
    useRipple: Boolean = true,
    enableRipple: Boolean = true,
    rippleColor: Color = Color.Unspecified,
    shadowColor: Color = Color.Unspecified,
    onClick: () -> Unit,
): Modifier {
    return this.composed {
        // One throttle per use, kept across recompositions, so a new onClick lambda does not
        // reset the window.
        val throttle = remember { ClickThrottle() }
        this.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = if (showRipple && useRipple && enableRipple) {
                ripple(color = if (rippleColor.isSpecified) rippleColor else shadowColor)
            } else {
                null
            },
            enabled = enabled,
            onClick = {
                if (throttle.tryClick(throttleTime)) onClick()
            }
        )
    }
}

/**
 * Throttled clickable, as [advancedClickable] with the default window.
 */
fun Modifier.throttleClickable(
    enabled: Boolean = true,
    showRipple: Boolean = true,
    onClick: () -> Unit,
): Modifier = this.advancedClickable(enabled = enabled, showRipple = showRipple, onClick = onClick)

/**
 * Throttled clickable, as [advancedClickable] with a window of [intervalMillis]. The ripple switch
 * is named [showRipple] or [showIndication] by callers.
 */
fun Modifier.throttledClickable(
    intervalMillis: Long = DEFAULT_THROTTLE_TIME,
    showRipple: Boolean = true,
    showIndication: Boolean = true,
    onClick: () -> Unit,
): Modifier = this.advancedClickable(
    throttleTime = intervalMillis,
    showRipple = showRipple && showIndication,
    onClick = onClick
)

/**
 * Clickable that takes a single click per [intervalMillis], as [advancedClickable]. The ripple
 * switch is named [showRipple], [showIndication], [ripple], [rippleEnabled] or [useRipple] by
 * callers; the ripple is off when any of them is false.
 */
fun Modifier.singleClickable(
    intervalMillis: Long = DEFAULT_THROTTLE_TIME,
    showRipple: Boolean = true,
    showIndication: Boolean = true,
    ripple: Boolean = true,
    rippleEnabled: Boolean = true,
    useRipple: Boolean = true,
    onClick: () -> Unit,
): Modifier = this.advancedClickable(
    throttleTime = intervalMillis,
    showRipple = showRipple && showIndication && ripple && rippleEnabled && useRipple,
    onClick = onClick
)

/**
 * Clickable that takes a single click per default window, as [advancedClickable]. The ripple
 * switch is named [showRipple] or [useRipple] by callers.
 */
fun Modifier.clickableSingle(
    enabled: Boolean = true,
    showRipple: Boolean = true,
    useRipple: Boolean = true,
    rippleColor: Color = Color.Unspecified,
    onClick: () -> Unit,
): Modifier = this.advancedClickable(
    enabled = enabled,
    showRipple = showRipple && useRipple,
    rippleColor = rippleColor,
    onClick = onClick
)

/**
 * Clickable that drops double clicks, as [advancedClickable] with the default window. With
 * [preventDoubleClick] false every click goes through. The ripple switch is named [showRipple] or
 * [showIndication] by callers.
 */
fun Modifier.customClickable(
    showRipple: Boolean = true,
    showIndication: Boolean = true,
    preventDoubleClick: Boolean = true,
    onClick: () -> Unit,
): Modifier = this.advancedClickable(
    throttleTime = if (preventDoubleClick) DEFAULT_THROTTLE_TIME else 0L,
    showRipple = showRipple && showIndication,
    onClick = onClick
)

/**
 * Time of the last click that went through, on the uptime clock.
 */
private class ClickThrottle {
    private var lastClickTime: Long? = null

    /**
     * Returns true, and starts a new window, when no earlier click went through within
     * [throttleTime] of now.
     */
    fun tryClick(throttleTime: Long): Boolean {
        val now = SystemClock.uptimeMillis()
        val last = lastClickTime
        if (last != null && now - last < throttleTime) return false
        lastClickTime = now
        return true
    }
}
