/*
 * Resolves the device position as a LatLng for chat state, falling back to a fixed default when
 * fine-location permission is not granted, location is switched off, or no cached fix turns up.
 * getLocation polls requestLastLocation, which turns the fused provider's lastLocation task into a
 * suspend call through SuccessListenerAdapter and LastLocationCallback. Construction through
 * getInstance also starts a location-settings check whose outcome LocationSettingsCallback only
 * traces. A polled result is written to ChatState before it is returned.
 */
package app.location

import androidx.core.content.ContextCompat
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import app.openchat4.ChatState
import app.util.FileLogger
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnSuccessListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LocationManager2(private val context: Context) {

    /**
     * Suspends until the lastLocation task completes; a null result or a failure means no cached
     * fix, which getLocation treats as a reason to retry.
     */
    suspend fun requestLastLocation(): Location? = suspendCoroutine { cont ->
        val client = LocationServices.getFusedLocationProviderClient(context)
        // A success, even with a null location, passes through SuccessListenerAdapter into
        // LastLocationCallback, which resumes the coroutine with that value; a failure resumes
        // with null instead.
        client.lastLocation.addOnSuccessListener(SuccessListenerAdapter(LastLocationCallback(cont)))
            .addOnFailureListener { cont.resume(null) }
    }

    /**
     * Only writes a trace line for each recognised status code; any other code falls through the
     * when with no effect, and nothing here starts a resolution dialog.
     */
    object LocationSettingsCallback : ResultCallback<LocationSettingsResult> {
        override fun onResult(result: LocationSettingsResult) {
            handleResult(result)
        }

        fun handleResult(res: LocationSettingsResult) {
            val status = res.getStatus()
            val statusCode = status.getStatusCode()
            when (statusCode) {
                LocationSettingsStatusCodes.CANCELED -> {
                    FileLogger.logTrace("CancelledLoc")
                }
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                    FileLogger.logTrace("RESOLUTION_REQUIRED")
                }
                LocationSettingsStatusCodes.SUCCESS -> {
                    FileLogger.logTrace("SUCCESS")
                }
                LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                    FileLogger.logTrace("LocationSettingsAreInadequateAndCanNotBeFixedHereDialogNotCreate")
                }
            }

        }
    }

    /**
     * Wraps the continuation as a plain (Location?) -> Unit, so the Play Services listener can
     * hand its result straight back to the suspended caller.
     */
    class LastLocationCallback(val continuation: Continuation<Location?>) : (Location?) -> Unit {
        override fun invoke(location: Location?) {
            continuation.resume(location)
        }
    }

    class SuccessListenerAdapter(internal val function: Function1<Location?, Unit>) : OnSuccessListener<Location> {
        override fun onSuccess(result: Location?) {
            function.invoke(result)
        }
    }

    companion object {
        private var instance: LocationManager2? = null
        const val MAX_ATTEMPTS: Int = 50

        fun getInstance(context: Context): LocationManager2 {
            if (instance == null)
                // Keeps the application context, so the shared object does not hold on to
                // whichever Activity first asked for it.
                LocationManager2(context.applicationContext).also { instance = it }
            return instance!!
        }

        val DEFAULT_LOCATION = LatLng(37.56317, 126.9757528)
    }

    /**
     * Resumes with DEFAULT_LOCATION at once when permission is not granted or location is
     * disabled; otherwise polling runs in a coroutine launched in the caller's context.
     */
    suspend fun getLocation(): LatLng = suspendCoroutine { cont ->
        if ((ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION"))
            == PackageManager.PERMISSION_GRANTED && isLocationEnabled()) {

            // Polls the last known location every 100 ms until one is found or the attempts run out
            CoroutineScope(cont.context).launch {
                var location: Location? = null
                var cnt = 1
                while (location == null) {
                    delay(100)
                    location = requestLastLocation()
                    // With cnt starting at 1 and incremented before this check, the loop makes at
                    // most 49 lookups, about 4.9 s of delays, before giving up.
                    if (++cnt >= MAX_ATTEMPTS) break
                }

                // If every lookup came back null this yields DEFAULT_LOCATION, and that value is
                // still stored in ChatState.
                val latLng = location?.let { LatLng(it.latitude, it.longitude) } ?: DEFAULT_LOCATION
                ChatState.offsetY = latLng.latitude
                ChatState.offsetX = latLng.longitude
                cont.resume(latLng)
            }
        } else {
            cont.resume(DEFAULT_LOCATION)
        }
    }

    /**
     * Builds a settings request with a 2000 ms interval, a 500 ms fastest interval and
     * setAlwaysShow(true), checks it against the device settings, and disconnects the client once
     * the result has been logged.
     */
    init {
        val apiClient = GoogleApiClient.Builder(context)
            .addApi(LocationServices.API)
            .build()
        apiClient.connect()
        var request = LocationRequest.create()
        request.priority = 100
        request.interval = 2000
        request.fastestInterval = 500
        val builder = LocationSettingsRequest.Builder().addLocationRequest(request)
        builder.setAlwaysShow(true)
        val result: PendingResult<LocationSettingsResult> =
            LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build())
        result.setResultCallback(ResultCallback<LocationSettingsResult> { res ->
            LocationSettingsCallback.onResult(res)
            apiClient.disconnect()
        })
    }

    fun isLocationEnabled(): Boolean {
        // The safe cast yields null if the service is absent or of another type, and the
        // comparison with true then returns false.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        return locationManager?.isLocationEnabled() == true
    }
}
