package app.shimmer

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.content.Title

/** The call form the home components use: the component title with its subtitle text below. */
@Composable
fun titleComponent(title: Title?, subTitle: String? = null, bottomPadding: Dp = 0.dp) =
    TitleComponent(title = title, text = subTitle, bottomPadding = bottomPadding)
