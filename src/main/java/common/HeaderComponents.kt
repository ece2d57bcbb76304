package common

import androidx.compose.runtime.Composable
import app.content.Margin
import app.content.Title
import app.shimmer.ComponentMarginSpacer

/** A home component's top spacing (its margin label). */
@Composable
fun headerComponent(margin: Margin?) = ComponentMarginSpacer(margin = margin)

/** A home component's title (app.shimmer.titleComponent). */
@Composable
fun titleComponent(title: Title?) = app.shimmer.titleComponent(title)
