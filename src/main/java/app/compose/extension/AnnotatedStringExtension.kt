package app.compose.extension

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml

/**
 * Text that may carry HTML markup (<b>, <font color>, ...) as styled text; line breaks written as
 * "\n" stay line breaks.
 */
fun String.toAnnotatedString(): AnnotatedString = AnnotatedString.fromHtml(replace("\n", "<br>"))
