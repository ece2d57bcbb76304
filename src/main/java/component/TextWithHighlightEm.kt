package component

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import app.refresh.TextWithHighlightEmComponent

/** [message] with its <em>…</em> parts in [highlightFontFamily], cut at [maxLength]. */
@Composable
fun textWithHighlightEm(message: String, fontFamily: FontFamily, highlightFontFamily: FontFamily, maxLength: Int? = null): AnnotatedString =
    TextWithHighlightEmComponent(message, fontFamily, highlightFontFamily, maxLength)
