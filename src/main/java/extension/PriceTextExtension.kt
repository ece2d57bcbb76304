package extension

import androidx.compose.ui.unit.TextUnit
import common.extension.formatWithCommas
import util.textSp

/** A price with thousands separators, e.g. 85000 gives "85,000". */
fun Int.toPriceText(): String = formatWithCommas

/** [this] (a decimal such as 0.84) as sp, scaled by the user's font scale. */
fun Number.decimalTextSp(): TextUnit = textSp()
