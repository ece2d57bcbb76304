package app.compose.extension

import androidx.compose.ui.Modifier

/** The video player's bars: drawn while [condition] holds, laid out either way (as [visible]). */
fun Modifier.wrapContentWhen(condition: Boolean): Modifier = this.visible(condition)
