/*
 * Holds one composable lambda for an AnimatedVisibility block that fills its area with a
 * background-colored shape with 55dp rounded corners, so callers can pass the same instance rather
 * than creating one per composition.
 */
package openchat.common

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.R

/**
 * fillMaxSize makes the rounded fill follow whatever bounds the enclosing AnimatedVisibility gives
 * it.
 */
object OpenChatButtonSingletons {
    /**
     * Fundo arredondado exibido dentro do AnimatedVisibility do botão.
     */
    val animatedVisibilityContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        Spacer(
            modifier = androidx.compose.ui.Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(55.dp))
                .background(color = colorResource(id = R.color.open_chat_button_background))
        )
    }
}
