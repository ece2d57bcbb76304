package app.util

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.ui.Modifier
import app.compose.extension.singleClickable

/** Keeps the content below the status bar. */
fun Modifier.topInset(): Modifier = this.statusBarsPadding()

/** Keeps the content above the navigation bar. */
fun Modifier.bottomInset(): Modifier = this.navigationBarsPadding()

/** A click that takes one tap per throttle window (singleClickable). */
fun Modifier.safeClickable(onClick: () -> Unit): Modifier = this.singleClickable(onClick = onClick)
