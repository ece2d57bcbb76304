package modifiers

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.ui.Modifier

/**
 * Places the AI floating button above the system navigation bar, on the same inset the bottom
 * GNB bar sits on, so the button stays in the bar's U notch.
 */
fun Modifier.floatingPosition(): Modifier = this.navigationBarsPadding()
