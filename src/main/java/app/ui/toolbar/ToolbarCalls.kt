package app.ui.toolbar

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable

/** [ToolbarContent] with a title resource; the action button is its close button. */
@Composable
fun Toolbar(@StringRes title: Int, onBackClick: (() -> Unit)? = null, onActionClick: (() -> Unit)? = null) =
    ToolbarContent(titleResId = title, backClick = onBackClick, closeClick = onActionClick)

/** [ToolbarContent] with a title layout in place of the title text. */
@Composable
fun Toolbar(onBackClick: (() -> Unit)?, onCloseClick: (() -> Unit)?, title: @Composable () -> Unit) =
    ToolbarContent(backClick = onBackClick, closeClick = onCloseClick, titleLayout = title)
