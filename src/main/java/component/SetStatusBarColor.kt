package component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import app.util.findActivity
import common.extension.colorValueOrNull
import common.extension.setLightStatusBar

/**
 * Paints the status bar in [backgroundColor] ("#RRGGBB") with icons that match this text colour:
 * dark icons for dark text, light icons for light text. Without a readable text colour the icons
 * follow the brightness of the background. An unreadable background leaves the bar as it is.
 */
@Composable
fun String?.SetStatusBarColor(backgroundColor: String?) {
    val context = LocalContext.current
    val textColor = this
    LaunchedEffect(textColor, backgroundColor) {
        val background = Color.colorValueOrNull(backgroundColor) ?: return@LaunchedEffect
        context.findActivity()?.window?.statusBarColor = background.toArgb()
        val text = Color.colorValueOrNull(textColor)
        context.setLightStatusBar(if (text != null) text.luminance() < 0.5f else background.luminance() >= 0.5f)
    }
}
