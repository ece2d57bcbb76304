// Stand-in for com.google.maps.android:maps-compose, which no registry here serves: only what the
// open-chat map screens call (CreateMapView, MapComponent). There is no map to draw: GoogleMap is a
// plain grey box that composes its content, so the markers and circles in it run their effects
// but draw nothing; the camera keeps the position it was given. As the library's map does when it
// starts (MapsInitializer), GoogleMap gives BitmapDescriptorFactory and CameraUpdateFactory their
// delegates first, so the marker icons that its content builds with fromBitmap/fromResource and
// the camera updates made with newLatLngZoom... exist: here they only wrap what they were made from.
package com.google.maps.android.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zzi
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

class CameraPositionState(var position: CameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f, 0f, 0f)) {
    /** With no map there is no camera to apply the update to. */
    suspend fun move(update: CameraUpdate) {}
}

class MarkerState(var position: LatLng = LatLng(0.0, 0.0))

data class MapProperties(val isMyLocationEnabled: Boolean = false)

data class MapUiSettings(
    val mapToolbarEnabled: Boolean = true,
    val scrollGesturesEnabled: Boolean = true,
    val zoomControlsEnabled: Boolean = true,
    val zoomGesturesEnabled: Boolean = true,
)

@Composable
fun GoogleMap(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState = CameraPositionState(),
    properties: MapProperties = MapProperties(),
    uiSettings: MapUiSettings = MapUiSettings(),
    content: @Composable () -> Unit = {},
) {
    BitmapDescriptorFactory.zza(NoMapIcons)
    CameraUpdateFactory.zza(NoMapCamera)
    Box(modifier = modifier.background(Color(0xFFE5E3DF))) {
        content()
    }
}

@Composable
fun Marker(
    state: MarkerState = MarkerState(),
    anchor: Offset = Offset(0.5f, 1.0f),
    icon: BitmapDescriptor? = null,
    rotation: Float = 0.0f,
    zIndex: Float = 0.0f,
) {
}

@Composable
fun Circle(
    center: LatLng,
    fillColor: Color = Color.Transparent,
    radius: Double = 0.0,
    strokeColor: Color = Color.Black,
    strokeWidth: Float = 10f,
    tag: Any? = null,
) {
}

/** BitmapDescriptorFactory's delegate (the library's obfuscated interface) without a map: each icon wraps its source. */
private object NoMapIcons : zzi {
    override fun asBinder() = null
    override fun zzd(): IObjectWrapper = ObjectWrapper.wrap(Unit)
    override fun zze(hue: Float): IObjectWrapper = ObjectWrapper.wrap(hue)
    override fun zzf(name: String): IObjectWrapper = ObjectWrapper.wrap(name)
    override fun zzg(bitmap: android.graphics.Bitmap): IObjectWrapper = ObjectWrapper.wrap(bitmap)
    override fun zzh(name: String): IObjectWrapper = ObjectWrapper.wrap(name)
    override fun zzi(name: String): IObjectWrapper = ObjectWrapper.wrap(name)
    override fun zzj(pin: com.google.android.gms.maps.model.PinConfig): IObjectWrapper = ObjectWrapper.wrap(pin)
    override fun zzk(resourceId: Int): IObjectWrapper = ObjectWrapper.wrap(resourceId)
}

/** CameraUpdateFactory's delegate without a map: each update wraps what it was made from, and no camera applies it. */
private object NoMapCamera : ICameraUpdateFactoryDelegate {
    override fun asBinder() = null
    override fun newCameraPosition(position: CameraPosition): IObjectWrapper = ObjectWrapper.wrap(position)
    override fun newLatLng(latLng: LatLng): IObjectWrapper = ObjectWrapper.wrap(latLng)
    override fun newLatLngBounds(bounds: LatLngBounds, padding: Int): IObjectWrapper = ObjectWrapper.wrap(bounds)
    override fun newLatLngBoundsWithSize(bounds: LatLngBounds, width: Int, height: Int, padding: Int): IObjectWrapper = ObjectWrapper.wrap(bounds)
    override fun newLatLngZoom(latLng: LatLng, zoom: Float): IObjectWrapper = ObjectWrapper.wrap(CameraPosition.fromLatLngZoom(latLng, zoom))
    override fun scrollBy(x: Float, y: Float): IObjectWrapper = ObjectWrapper.wrap(floatArrayOf(x, y))
    override fun zoomBy(amount: Float): IObjectWrapper = ObjectWrapper.wrap(amount)
    override fun zoomByWithFocus(amount: Float, x: Int, y: Int): IObjectWrapper = ObjectWrapper.wrap(amount)
    override fun zoomIn(): IObjectWrapper = ObjectWrapper.wrap(1f)
    override fun zoomOut(): IObjectWrapper = ObjectWrapper.wrap(-1f)
    override fun zoomTo(zoom: Float): IObjectWrapper = ObjectWrapper.wrap(zoom)
}
