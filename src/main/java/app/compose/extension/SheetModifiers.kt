package app.compose.extension

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.ui.Modifier

/** Keeps a bottom sheet's content above the navigation bar. */
fun Modifier.bottomInsetPadding(): Modifier = this.navigationBarsPadding()

/** A click that takes one tap per throttle window (singleClickable). */
fun Modifier.singleClick(onClick: () -> Unit): Modifier = this.singleClickable(onClick = onClick)
