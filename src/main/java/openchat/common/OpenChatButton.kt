/*
 * Draws a full-width, 52dp-tall, pill-shaped bottom action button whose look and behaviour all
 * follow the single `enabled` flag. The outer Box stacks two children: an arrow image pinned to
 * the end edge and a centered label drawn over it. When `enabled` is true the button bounces,
 * accepts clicks, slides the arrow in and uses the enabled text colour. When it is false, clicks
 * are turned off, the arrow is hidden and the disabled text colour is used.
 */
package openchat.common

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.compose.extension.advancedClickableWithDefaults
import app.compose.extension.bounceClickWithDefaults
import app.util.AppTypography
import com.cylevo.dotcom.ResourceIds
import common.extension.toSp

@Composable
fun OpenChatBottomButton(
    @StringRes labelRes: Int,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The clip comes before the background, so the fill is drawn inside the 55dp rounded shape.
    // The clickable passes `enabled` through, so a disabled button stays visible but does not call
    // `onClick`.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(52.dp)
            // The bounce effect is only applied while the button is enabled
            .let { if (enabled) it.bounceClickWithDefaults() else it }
            .clip(RoundedCornerShape(55.dp))
            .background(color = colorResource(id = ResourceIds.ColorIds.button_background))
            .advancedClickableWithDefaults(enabled = enabled, showRipple = false) { onClick() },
        contentAlignment = Alignment.CenterEnd
    ) {

        // `initialOffsetX = { it }` starts the arrow one full width to the right, so it slides in
        // from off the edge whenever `enabled` turns true. `ExitTransition.None` makes it vanish
        // at once when the button is disabled.
        AnimatedVisibility(
            visible = enabled,
            enter = slideInHorizontally(initialOffsetX = { it }),
            exit = ExitTransition.None
        ) {
            Image(
                painter = painterResource(id = ResourceIds.DrawableIds.i_btn_arrow_right_44),
                contentDescription = null
            )
        }

        // The label fills the full width with centred text, so it stays centred whatever the arrow
        // is doing. It is declared after the Image, so it draws on top of the arrow.
        Text(
            text = stringResource(id = labelRes),
            fontFamily = AppTypography.UXTextBtnLarge,
            textAlign = TextAlign.Center,
            fontSize = 15.toSp,
            color = colorResource(
                id = if (enabled) ResourceIds.ColorIds.button_text_enabled else ResourceIds.ColorIds.button_text_disabled
            ),
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center),
        )

    }
}
