package app.shimmer

import androidx.compose.runtime.Composable
import app.content.Margin

/** A component's top spacing label (TextLabel under the name the live card calls). */
@Composable
fun ComponentLabel(margin: Margin?) = TextLabel(margin = margin)
