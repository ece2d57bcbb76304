/*
 * Creates CircleOptions, applies the caller's block to it, and returns that instance.
 */
package mapoptions

import com.google.android.gms.maps.model.CircleOptions

inline fun circleOptions(optionsActions: CircleOptions.() -> Unit): CircleOptions {
    val options = CircleOptions()
    options.optionsActions()
    return options
}
