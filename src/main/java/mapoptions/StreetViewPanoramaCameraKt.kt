/*
 * Builds a StreetViewPanoramaCamera by applying the caller's block to a new Builder and returning
 * the result of build().
 */
package mapoptions

import com.google.android.gms.maps.model.StreetViewPanoramaCamera

inline fun streetViewPanoramaCamera(
    optionsActions: StreetViewPanoramaCamera.Builder.() -> Unit
): StreetViewPanoramaCamera {
    val builder = StreetViewPanoramaCamera.Builder()
    builder.optionsActions()
    return builder.build()
}
