/*
 * Maps each button text colour entry to its colour resource id; colorOf returns the id of the
 * matching entry, otherwise BLUE's.
 */
package app.refresh

import androidx.annotation.ColorRes
import com.cylevo.dotcom.ResourceIds

internal enum class ButtonTextColor(@ColorRes private val color: Int) {
    BLUE(ResourceIds.ColorIds.blue), BLACK(ResourceIds.ColorIds.black);

    companion object{
        fun colorOf(buttonTextColor: ButtonTextColor): Int{
            return entries.firstOrNull{ it == buttonTextColor }?.color ?: BLUE.color
        }
    }
}
