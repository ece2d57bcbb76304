package app.theme

import androidx.compose.ui.text.font.FontFamily
import common.ui.AppFonts

/** The image viewer's two faces: the sender's name (primary) and the date under it (secondary). */
object FontFamilies {
    val primary: FontFamily get() = AppFonts.medium
    val secondary: FontFamily get() = AppFonts.regular
}
