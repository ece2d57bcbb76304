package app.compose.unit

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.TextUnit
import util.fixedSp

/** A fractional size (letter spacing, line height) as sp that ignores the font scale (util.fixedSp). */
val Double.fixedFractionSp: TextUnit
    @Composable get() = this.fixedSp
