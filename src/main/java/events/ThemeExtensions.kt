package events

import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import app.compose.extension.toAnnotatedString
import extensions.zoom

/** The theme cells' press scale (see extensions.zoom). */
fun Modifier.animatedScale(pressedScale: Float, releasedScale: Float): Modifier = zoom(pressedScale, releasedScale)

/** This HTML text as styled text. */
fun String.toAnnotatedText(): AnnotatedString = toAnnotatedString()
