package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.util.AppUtils

/** The home screen's layout helpers under the names the magazine component calls. */
object HomeUi {
    /** The horizontal edge margin of the home content. */
    @Composable
    fun horizontalPadding(): Dp = AppUtils.EDGE_MARGIN

    /** The resized image URL of [url]. */
    fun imageUrl(url: String): String = AppUtils.toResizedImageUrl(url)
}
