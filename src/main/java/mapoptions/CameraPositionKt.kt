/*
 * Builds a CameraPosition by running the caller's block on a fresh Builder and returning build().
 */
package mapoptions

import com.google.android.gms.maps.model.CameraPosition

inline fun cameraPosition(optionsActions: CameraPosition.Builder.() -> Unit): CameraPosition {
    val builder = CameraPosition.Builder()
    optionsActions.invoke(builder)
    return builder.build()
}
