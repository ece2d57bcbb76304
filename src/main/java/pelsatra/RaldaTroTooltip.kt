/*
 * Shows a one-line message bubble near the bottom centre of the enclosing box, with a small
 * triangular pointer under it, then fades it out and calls onHide. One alpha Animatable is shared:
 * the launched effect drives it to zero while the graphics layer reads it, so the bubble and arrow
 * fade together. The effect is keyed on Unit, so the timer starts once each time the tooltip
 * enters composition.
 */
package pelsatra

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.R
import app.util.AppTypography
import app.util.AppUtils
import common.extension.toLetterSpacing
import extension.toTextUnit
import kotlinx.coroutines.delay

@Composable
fun BoxScope.RaldaTroTooltip(onHide: () -> Unit) {
    // Remembered so that recomposition keeps the current fade value instead of resetting it to
    // 0.8.
    val alpha = remember { Animatable(0.8f) }
    val backgroundColor = colorResource(R.color.tooltip_background)

    // Fade out after three seconds, then hide the tooltip
    LaunchedEffect(Unit) {
        delay(3000)
        // animateTo suspends until the spring settles, so onHide runs only after alpha reaches
        // zero; if the tooltip leaves composition first, the effect is cancelled and onHide is
        // never called.
        alpha.animateTo(0f, spring(stiffness = 400f))
        onHide()
    }

    Column(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(bottom = 115.dp)
            .padding(
                horizontal = if (AppUtils.MOBILE_COMPOSE) 31.dp else AppUtils.EDGE_MARGIN + 31.dp
            )
            .graphicsLayer {
                // Reading the value inside the layer block updates opacity on each animation frame
                // without recomposing the Column.
                this.alpha = alpha.value
                // A constant 20 dp downward shift of the whole tooltip that holds throughout the
                // fade.
                translationY = 20.dp.toPx()
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(backgroundColor)
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.tooltip_message),
                color = colorResource(R.color.tooltip_text),
                fontFamily = AppTypography.fontFamily,
                fontSize = 13.toTextUnit(),
                letterSpacing = (-0.26).toLetterSpacing(),
                lineHeight = 15.toTextUnit(),
                maxLines = 1
            )
        }

        // Downward-pointing arrow below the bubble
        Canvas(
            modifier = Modifier
                .padding(end = 36.dp)
                .size(width = 10.dp, height = 4.dp)
                .background(Color.Transparent)
        ) {
            val path = Path().apply {
                // The tip is at bottom centre and the two top corners form the base; on the 10 × 4
                // dp canvas the tip sits at (5 dp, 4 dp).
                moveTo(size.width / 2, size.height)
                lineTo(0f, 0f)
                lineTo(size.width, 0f)
                close()
            }
            // The 36 dp end padding makes the centred item 46 dp wide with the triangle in its
            // left 10 dp, so the arrow sits 18 dp left of the bubble's centre.
            drawPath(path, backgroundColor)
        }
    }
}
