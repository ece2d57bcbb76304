/*
 * Draws one indicator dot and exposes its state to tests. DotItem chooses the selected or
 * unselected color, animates changes to it, and draws a circle of dotSize between two 4dp spacers.
 * It also adds an index-based test tag and semantics that record both the drawn color and the
 * color resource id. populateDots builds one instance per row and calls DotItem once per index.
 */
package app.refresh

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.util.backgroundColor
import app.util.backgroundColorRes
import com.cylevo.dotcom.ResourceIds

class DotItemContent(
    private val selectedIndex: Int,
    private val dotColor: Color?,
    private val baseColor: Color?,
    private val dotSize: Dp
) {

    @Composable
    fun DotItem(itemScope: LazyItemScope, index: Int) {
        // Explicit colors take priority, and a null color falls back to the resource. For example,
        // with selectedIndex 2, index 2 gets dotColor or the selected resource, while index 0 gets
        // baseColor or the unselected resource.
        val color = if (selectedIndex == index) {
            dotColor ?: colorResource(ResourceIds.ColorIds.dotIndicatorSelected)
        } else {
            baseColor ?: colorResource(ResourceIds.ColorIds.dotIndicatorUnselected)
        }
        // When selectedIndex changes, the dot fades from its previous color to the new one instead
        // of switching at once.
        val animatedColor = animateColorAsState(
            targetValue = color,
            label = ""
        )
        // The 4dp on each side makes each item dotSize plus 8dp wide, so a 6dp dot takes 14dp and
        // neighbouring circles sit 8dp apart.
        val space = 4f
        Spacer(
            modifier = Modifier.width(space.dp)
        )
        val dotModifier = Modifier.size(dotSize)
        // Size is applied before the background, so the circle fill is exactly dotSize across.
        val finalModifier = dotModifier.background(
            color = readColor(animatedColor),
            shape = CircleShape
        )
        val testTag = finalModifier.testTag("DotIndicator::DotBox_$index")
        // The semantics read the animated value, so a test that inspects the dot mid-animation
        // sees the intermediate color.
        val semanticsTestTag = testTag.semantics {
            applyDotSemantics(selectedIndex, index, animatedColor, this)
        }
        Box(modifier = semanticsTestTag)
        val endSpace = space
        Spacer(
            modifier = Modifier.width(endSpace.dp)
        )
    }

    companion object {
        /**
         * Reading value inside DotItem subscribes the item to the animation, so it recomposes on
         * each frame until the color settles.
         */
        private fun readColor(state: State<Color>) = state.value

        // Records the dot's current color and its color resource in the semantics tree.
        private fun applyDotSemantics(selectedIndex: Int, index: Int, colorState: State<Color>, props: SemanticsPropertyReceiver) {
            props.backgroundColor = readColor(colorState)
            // The resource id depends only on the selection, so it names the default resource even
            // when dotColor or baseColor supplied the drawn color.
            val colorIdRes = if (selectedIndex == index) ResourceIds.ColorIds.dotIndicatorSelected else ResourceIds.ColorIds.dotIndicatorUnselected
            props.backgroundColorRes = colorIdRes
        }
    }
}
