/*
 * Holds stateless Android display helpers that read only their arguments and the given context's
 * resources or configuration. The three resolution sets are fixed lookups used by the URL parser
 * to rank video sizes.
 */
package app.utils

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.util.TypedValue
import androidx.lifecycle.LifecycleOwner

object DisplayUtils {

    fun dpToPx(context: Context, dp: Int): Int {
        // Scales by screen density and truncates toward zero, so 10 dp at density 2.625 gives 26
        // px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics
        ).toInt()
    }

    private val HD_RESOLUTIONS = setOf("720x1280", "1200x1200", "1280x720")
    private val SD_RESOLUTIONS = setOf("480x854", "900x900", "854x480")
    private val LOW_RESOLUTIONS = setOf("360x640", "600x600", "640x360")

    // Splits a "-WxH.mp4" suffix off the URL and maps the size to a tier (1..3, 4 if unknown)
    fun parseResolutionFromUrl(url: String): Pair<String, Int> {
        // The greedy first group keeps everything before the last "-WxH.mp4". For example,
        // "a/v-1280x720.mp4" gives ("a/v", 1).
        val regex = Regex("""(.*)-(\d+x\d+)\.(mp4)$""")
        val match = regex.find(url)

        return if (match != null) {
            val baseUrl = match.groupValues[1]
            val resolution = match.groupValues[2]
            val number = when (resolution) {
                in HD_RESOLUTIONS -> 1
                in SD_RESOLUTIONS -> 2
                in LOW_RESOLUTIONS -> 3
                else -> 4
            }
            Pair(baseUrl, number)
        } else {
            // A URL with no such suffix, or with a query string after .mp4, is returned unchanged
            // with tier 4.
            Pair(url, 4)
        }
    }

    fun findLifecycleOwner(context: Context?): LifecycleOwner? {
        var currentContext = context
        // Unwraps ContextWrapper layers until one is a LifecycleOwner. A null context or a plain
        // Context ends the walk with null.
        while (currentContext is ContextWrapper) {
            if (currentContext is LifecycleOwner) {
                return currentContext
            }
            currentContext = currentContext.baseContext
        }
        return null
    }

    fun isDarkMode(context: Context): Boolean {
        // Masking keeps only the night bits, so other uiMode flags don't affect the result.
        return (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }


    fun parseColorOrDefault(color: String?, defaultColor: String?): String? {
        return try {
            // The call only validates the string. It throws on null or unknown input, and any
            // exception returns defaultColor instead.
            android.graphics.Color.parseColor(color)
            color
        } catch (e: Exception) {
            defaultColor
        }
    }
}
