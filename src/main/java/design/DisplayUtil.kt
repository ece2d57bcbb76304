package design

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.util.AppUtils

/**
 * Screen measures and image addresses for the home's sliders, from AppUtils.
 */
object DisplayUtil {
    /** The side margin of a section. */
    @Composable
    fun horizontalPadding(): Dp = AppUtils.EDGE_MARGIN

    fun screenWidthPx(context: Context): Int = AppUtils.getScreenWidth(context)

    /** True on a phone-sized screen. */
    @Composable
    fun isMobile(): Boolean = AppUtils.MOBILE_COMPOSE

    /** The resized address of a product image; null without one. */
    fun imageUrl(url: String?): String? = AppUtils.toResizedImageUrlOrNull(url)

    /** The address of a badge image; badges are drawn at their own size. */
    fun badgeUrl(url: String): String = url
}
