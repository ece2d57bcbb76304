/*
 * Wraps caller-supplied composable content in a full-width white Card with a light-gray 5 dp
 * border, a 12 dp shadow tinted by the card_shadow colour, and fixed outer padding, so every card
 * drawn through it shares the same frame.
 */
package pelsatra

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.util.AppUtils
import com.cylevo.dotcom.ResourceIds

/**
 * cornerRadius only shapes the shadow; the Card is given no shape here, so its own corners and
 * border follow the Card default rather than this value.
 */
@Composable
fun BaseCardView(
    cornerRadius: Dp = 12.dp,
    content: @Composable () -> Unit,
) {
    // Padding comes before fillMaxWidth and shadow, so the shadow is drawn inside the 16 dp bottom
    // gap and the side margins rather than over them.
    Card(
        modifier = Modifier
            .padding(bottom = 16.dp)
            .padding(horizontal = AppUtils.EDGE_MARGIN)
            .fillMaxWidth()
            .shadow(
                elevation = 12.dp,
                shape = RoundedCornerShape(cornerRadius),
                spotColor = colorResource(ResourceIds.ColorIds.card_shadow),
            )
            .testTag("RaldaTro::BaseCardView"),
        colors = CardDefaults.cardColors(
            containerColor = Color.White,
        ),
        border = BorderStroke(5.dp, Color.LightGray),
    ) {
        content()
    }
}
