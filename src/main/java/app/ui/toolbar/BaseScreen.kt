package app.ui.toolbar

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A full screen: the toolbar of [toolbarSpec] on top (none when it is null), and [content] in the
 * column below it.
 */
@Composable
fun BaseScreen(
    toolbarSpec: ToolbarSpec? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(modifier = Modifier.fillMaxSize()) {
        toolbarSpec?.let { ToolbarFromSpec(it) }
        content()
    }
}
