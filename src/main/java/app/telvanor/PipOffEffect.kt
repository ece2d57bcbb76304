/*
 * Returns from picture-in-picture after a 300ms pause: calls setFullScreen, paints the background
 * black, sends the page a pip-off event, then reloads the broadcast unless the panel shows VOD.
 */
package app.telvanor

import android.content.Context
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import app.pip.LiveEnums.BroadcastState
import draravex.DraraVexViewModel
import kotlinx.coroutines.delay

/**
 * Leaves picture-in-picture after a 300ms delay.
 */
@Composable
fun PipOffEffect(
    webView: WebView,
    viewModel: DraraVexViewModel,
    context: Context,
    backgroundColor: MutableState<Color>,
    broadcastState: MutableState<BroadcastState>,
) {
    LaunchedEffect(true) {
        // Leaving composition during the wait cancels every step below.
        delay(300)
        context.setFullScreen()
        backgroundColor.writeBackgroundColor(Color.Black)

        webView.evaluateJavascript(
            "(function() { window.dispatchEvent(sauceflexPictureInPictureOff); })();",
        ) { }

        // A VOD panel skips the reload; any other broadcast state reloads.
        if (broadcastState.readPanelState() != BroadcastState.VOD) {
            viewModel.reloadBroadcast()
        }
    }
}
