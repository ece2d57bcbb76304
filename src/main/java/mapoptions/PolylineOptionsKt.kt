/*
 * Creates PolylineOptions, applies the caller's block to it, and returns that instance.
 */
package mapoptions

import com.google.android.gms.maps.model.PolylineOptions

inline fun polylineOptions(optionsActions: PolylineOptions.() -> Unit): PolylineOptions {
    val options = PolylineOptions()
    options.optionsActions()
    return options
}
