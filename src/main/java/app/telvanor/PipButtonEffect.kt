/*
 * Moves the screen into picture-in-picture after hiding the keyboard, pausing 300ms and logging
 * the pip load with a button source tag.
 */
package app.telvanor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.pip.LiveEnums.ScreenMode
import draravex.DraraVexViewModel
import kotlinx.coroutines.delay

/**
 * Switches to picture-in-picture mode after a 300ms delay.
 */
@Composable
fun PipButtonEffect(keyboardController: SoftwareKeyboardController?, viewModel: DraraVexViewModel) {
    LaunchedEffect(true) {
        keyboardController?.hide()
        // Suspends here, so leaving composition within 300ms cancels the switch.
        delay(300)
        viewModel.trackPipLoad("pip_button")

        viewModel.setStatus(ScreenMode.PIP_MODE)
    }
}
