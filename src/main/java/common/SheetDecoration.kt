package common

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.ui.Modifier

/** Keeps a bottom sheet's content above the navigation bar (as bottomInsetPadding). */
fun Modifier.decorated(): Modifier = this.navigationBarsPadding()
