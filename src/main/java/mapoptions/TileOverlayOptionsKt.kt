/*
 * Creates TileOverlayOptions, applies the caller's block to it as receiver, and returns that
 * instance.
 */
package mapoptions

import com.google.android.gms.maps.model.TileOverlayOptions

inline fun tileOverlayOptions(optionsActions: TileOverlayOptions.() -> Unit): TileOverlayOptions {
    val options = TileOverlayOptions()
    options.optionsActions()
    return options
}
