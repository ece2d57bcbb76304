/*
 * Styling for a dot page indicator: modifier, optional dot and base colours, and dot size, 6 dp by
 * default.
 */
package presentation.model.banner

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class DotIndicatorStyleEntity(
    var modifier: Modifier = Modifier,
    var dotColor: Color? = null,
    var baseColor: Color? = null,
    var dotSize: Dp = 6.dp,
)
