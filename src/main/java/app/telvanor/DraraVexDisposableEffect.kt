/*
 * Cleans up the live video screen when it leaves composition; with a Unit key, disposal happens
 * once and nothing runs on entry.
 */
package app.telvanor

import android.content.Context
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import draravex.DraraVexViewModel

// Dispose LiveVideo
// -----------------
@Composable
fun DraraVexDisposableEffect(
    pipState: MutableState<Boolean>,
    webView: WebView,
    viewModel: DraraVexViewModel,
    context: Context,
) {
    DisposableEffect(Unit) {
        onDispose {
            // The status bar follows the pip flag as it stands at disposal.
            context.setStatusBarHidden(pipState.value)
            webView.destroy()
            viewModel.resetState()
        }
    }
}
