package app.ui.toolbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * A full screen: the toolbar of [toolbarSpec] on top (none when it is null), and [content] in the
 * column below it, on the screen's own white background (it hides what is drawn under it).
 */
@Composable
fun BaseScreen(
    toolbarSpec: ToolbarSpec? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
        toolbarSpec?.let { ToolbarFromSpec(it) }
        content()
    }
}
