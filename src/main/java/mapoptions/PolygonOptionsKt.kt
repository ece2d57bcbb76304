/*
 * Creates PolygonOptions, applies the caller's block to it, and returns that instance.
 */
package mapoptions

import com.google.android.gms.maps.model.PolygonOptions

inline fun polygonOptions(optionsActions: PolygonOptions.() -> Unit): PolygonOptions {
    val options = PolygonOptions()
    options.optionsActions()
    return options
}
