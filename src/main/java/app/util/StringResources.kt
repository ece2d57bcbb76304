package app.util

import androidx.annotation.StringRes
import com.cylevo.dotcom.ApplicationClass

/**
 * Reads string resources through the application context, for code outside composition
 * (click handlers). Empty while no application exists.
 */
object StringResources {
    fun getStringResource(@StringRes id: Int): String =
        ApplicationClass.appContext?.getString(id).orEmpty()
}
