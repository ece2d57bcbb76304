package events

import androidx.compose.ui.Modifier
import app.compose.extension.singleClickable

/** A click that takes one tap per throttle window (the tree's singleClickable). */
fun Modifier.debounceClickable(onClick: () -> Unit): Modifier = singleClickable(onClick = onClick)
