package app.compose.extension

import androidx.compose.ui.Modifier

/** [bounceClick] with its defaults: a slight shrink on press, opacity kept. */
fun Modifier.bounceClickWithDefaults(scaleDown: Float = 0.95f, alpha: Float = 1f): Modifier = bounceClick(scaleDown, alpha)

/** [advancedClickable] with its defaults; [debounceTime] is its throttle window. */
fun Modifier.advancedClickableWithDefaults(
    enabled: Boolean = true,
    showRipple: Boolean = true,
    debounceTime: Long = 1000L,
    onClick: () -> Unit,
): Modifier = advancedClickable(throttleTime = debounceTime, enabled = enabled, showRipple = showRipple, onClick = onClick)
