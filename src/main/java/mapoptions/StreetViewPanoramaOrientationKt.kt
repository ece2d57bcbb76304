/*
 * Builds a StreetViewPanoramaOrientation by running the caller's block on a new Builder, then
 * returning the built object, not the builder.
 */
package mapoptions

import com.google.android.gms.maps.model.StreetViewPanoramaOrientation

inline fun streetViewPanoramaOrientation(
    optionsActions: StreetViewPanoramaOrientation.Builder.() -> Unit
): StreetViewPanoramaOrientation {
    val builder = StreetViewPanoramaOrientation.Builder()
    builder.optionsActions()
    return builder.build()
}
