package app.shimmer

import androidx.compose.runtime.Composable
import app.content.Margin

/** A component's top spacing label (ComponentMarginSpacer under the name the live card calls). */
@Composable
fun ComponentLabel(margin: Margin?) = ComponentMarginSpacer(margin = margin)
