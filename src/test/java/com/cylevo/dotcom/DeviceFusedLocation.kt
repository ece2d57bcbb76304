package com.cylevo.dotcom

import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

/**
 * The program's test device (Robolectric's) has no Google Play services, so Play services' fused location provider
 * never answers there. This shadow of LocationServices gives the app the provider of a device that has them: its last
 * and current location is the newest fix of the device's own location providers (LocationManager, which a test sets
 * with ShadowLocationManager.simulateLocation), null while the device has none. Location updates, mock mode and
 * orientation are not served.
 */
@Implements(LocationServices::class)
class DeviceFusedLocation {
    companion object {
        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
            Proxy.newProxyInstance(FusedLocationProviderClient::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { proxy, method, args ->
                when (method.name) {
                    // the running application's device: the program's LocationManager2 keeps the context of the first
                    // test that asked, for the whole run
                    "getLastLocation", "getCurrentLocation" -> Tasks.forResult(deviceFix(RuntimeEnvironment.getApplication()))
                    "equals" -> proxy === args?.firstOrNull()
                    "hashCode" -> System.identityHashCode(proxy)
                    "toString" -> "DeviceFusedLocation"
                    else -> throw UnsupportedOperationException("${method.name} is not served on the test device")
                }
            } as FusedLocationProviderClient

        private fun deviceFix(context: Context): Location? {
            val manager = context.getSystemService(LocationManager::class.java) ?: return null
            return manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        }
    }
}
