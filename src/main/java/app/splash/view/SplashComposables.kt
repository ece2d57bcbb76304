/*
 * Supplies a Compose content lambda for an AnimatedVisibilityScope that draws a full-width white
 * Spacer as splash content.
 */
package app.splash.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

object SplashComposables {
    val getSplashLambda:
        @Composable AnimatedVisibilityScope.() -> Unit =
        { with(SplashLambda) { renderSplashContent() } }

    private object SplashLambda {
        @Composable
        fun AnimatedVisibilityScope.renderSplashContent() {
            // Only the width is set, so the height comes from the incoming minimum constraint and
            // is zero without one.
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .background(color = Color.White))
        }
    }
}
