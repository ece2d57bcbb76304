package common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.compose.extension.ConsumeClickModifier.consumeClick

/**
 * A progress indicator over the whole screen while [progressState] is true; it takes the taps
 * meant for the content underneath.
 */
@Composable
fun ProgressComponent(progressState: State<Boolean>) {
    if (!progressState.value) return
    Box(
        modifier = Modifier
            .fillMaxSize()
            .consumeClick()
            .testTag("ProgressComponent"),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator()
    }
}
