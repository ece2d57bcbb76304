package app.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.TextUnit
import app.textunit.fixedLetterSpacing

/** Letter spacing that ignores the font scale (app.textunit.fixedLetterSpacing). */
@Composable
fun Number.toFixedSpacing(): TextUnit = fixedLetterSpacing(this)
