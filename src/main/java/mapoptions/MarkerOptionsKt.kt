/*
 * Creates MarkerOptions, applies the caller's block to it, and returns that instance.
 */
package mapoptions

import com.google.android.gms.maps.model.MarkerOptions

inline fun markerOptions(optionsActions: MarkerOptions.() -> Unit): MarkerOptions {
    val options = MarkerOptions()
    options.optionsActions()
    return options
}
