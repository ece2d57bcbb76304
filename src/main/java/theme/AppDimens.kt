package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Screen-width dependent spacing. A screen narrower than 650dp is a phone (compact); a wider one
 * is a tablet, where the content keeps a 628dp column in the middle.
 */
object AppDimens {
    private const val TABLET_MIN_WIDTH = 650
    private const val PHONE_HORIZONTAL_PADDING = 20
    private const val TABLET_CONTENT_MAX_WIDTH = 628

    /**
     * The left and right padding of the content: 20dp on a phone; on a tablet half of what the
     * 628dp column leaves over, e.g. 86dp on an 800dp wide screen (integer division rounds down).
     */
    val horizontalPadding: Dp
        @Composable
        get() = if (isCompact()) {
            PHONE_HORIZONTAL_PADDING.dp
        } else {
            ((LocalConfiguration.current.screenWidthDp - TABLET_CONTENT_MAX_WIDTH) / 2).dp
        }

    /**
     * Same as [horizontalPadding], for callers that write AppDimens.horizontalPadding().
     */
    @Composable
    fun horizontalPadding(): Dp = horizontalPadding

    /**
     * True on a phone: the screen is narrower than 650dp.
     */
    @Composable
    fun isCompact(): Boolean = LocalConfiguration.current.screenWidthDp < TABLET_MIN_WIDTH

    /**
     * True on a tablet: the screen is at least 650dp wide.
     */
    @Composable
    fun isWideScreen(): Boolean = !isCompact()
}
