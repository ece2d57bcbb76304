/*
 * remember recomputes only when text or a font family changes. The text is parsed from HTML,
 * copied with its spans, given the base family over its full length, then overlaid with the
 * highlight family on bold spans.
 */
package common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import app.compose.extension.toAnnotatedString

/**
 * [text] with its HTML markup applied: the whole text in [fontFamily], its bold parts
 * (<b>, <strong>) in [highlightFontFamily].
 */
@Composable
fun rememberHighlightedText(
    text: String,
    fontFamily: FontFamily,
    highlightFontFamily: FontFamily
): AnnotatedString = remember(text, fontFamily, highlightFontFamily) {
    val marked = text.toAnnotatedString()
    buildAnnotatedString {
        append(marked)
        addStyle(SpanStyle(fontFamily = fontFamily), 0, marked.length)
        // A span with no weight counts as Normal and is skipped. SemiBold (600) stays in the base
        // family, while Bold (700) and heavier take the highlight family, added after the base so
        // it wins.
        marked.spanStyles
            .filter { (it.item.fontWeight ?: FontWeight.Normal) >= FontWeight.Bold }
            .forEach { addStyle(SpanStyle(fontFamily = highlightFontFamily), it.start, it.end) }
    }
}
