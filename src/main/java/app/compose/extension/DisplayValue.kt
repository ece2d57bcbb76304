package app.compose.extension

/**
 * A number as it is shown: a whole value without its ".0" (12.0 shows 12), any other as it is
 * (12.5 shows 12.5).
 */
fun Number.toDisplayValue(): Number = toFloat().let { if (it % 1f == 0f) it.toInt() else it }
