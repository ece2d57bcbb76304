/*
 * Clears the pip flag, then after 300ms tells the WebView page, through a dispatched window event,
 * whether picture-in-picture may be used.
 */
package app.telvanor

import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import app.pip.LiveEnums.ScreenMode
import kotlinx.coroutines.delay

/**
 * Tells the player whether picture-in-picture may be used, depending on the screen mode.
 */
@Composable
fun PipModeJsEffect(pipState: MutableState<Boolean>, webView: WebView, screenModeState: MutableState<ScreenMode>) {
    LaunchedEffect(true) {
        // Set before the delay, so it is false throughout the wait.
        pipState.value = false
        delay(300)

        // The mode is read after the delay; only FULL_SCREEN_MODE gives true.
        val scriptCode = if (screenModeState.readDisplayMode() == ScreenMode.FULL_SCREEN_MODE) {
            "(function() { window.dispatchEvent(sauceflexPictureInPictureUse(true)); })();"
        } else {
            "(function() { window.dispatchEvent(sauceflexPictureInPictureUse(false)); })();"
        }
        webView.evaluateJavascript(
            scriptCode
        ) { }
    }
}
