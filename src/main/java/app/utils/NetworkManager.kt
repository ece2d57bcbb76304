package app.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** The kind of connection the device is on, as the ad request reports it and video autoplay checks it. */
object NetworkManager {
    /** "WIFI", "CELLULAR", "ETHERNET", "NONE" without an active network, else "UNKNOWN". */
    fun getConnectionType(context: Context): String {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return "UNKNOWN"
        val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork) ?: return "NONE"
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "CELLULAR"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
            else -> "UNKNOWN"
        }
    }
}
