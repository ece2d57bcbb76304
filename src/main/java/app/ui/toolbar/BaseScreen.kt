package app.ui.toolbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.compose.extension.nonTappable

/**
 * A full screen, on its own white background that takes the touches outside its controls (it hides
 * what is drawn under it, and a finger on its blank parts reaches nothing there): the toolbar of
 * [toolbarSpec] on top (none when it is null), and [content] in the box below it, where each part
 * is laid over the one before (my chats' create button and one-to-one list over its room list, the
 * gallery's folder list over its grid).
 */
@Composable
fun BaseScreen(
    toolbarSpec: ToolbarSpec? = null,
    content: @Composable BoxScope.() -> Unit
) {
    Column(modifier = Modifier.fillMaxSize().background(Color.White).nonTappable()) {
        toolbarSpec?.let { ToolbarFromSpec(it) }
        Box(modifier = Modifier.fillMaxSize()) { content() }
    }
}
