// Stand-in for Xiaomi's GetApps install-referrer library (com.miui.referrer:homereferrer), which no
// registry here serves and which the AppsFlyer SDK calls at start. It answers as on a device without
// the GetApps store: the connection reports "feature not supported" and never becomes ready.
package com.miui.referrer.api

import android.content.Context

class GetAppsReferrerClient private constructor() {
    fun startConnection(listener: GetAppsReferrerStateListener) {
        listener.onGetAppsReferrerSetupFinished(FEATURE_NOT_SUPPORTED)
    }

    fun isReady(): Boolean = false

    fun endConnection() {}

    fun getInstallReferrer(): GetAppsReferrerDetails = GetAppsReferrerDetails()

    class Builder internal constructor() {
        fun build(): GetAppsReferrerClient = GetAppsReferrerClient()
    }

    companion object {
        private const val FEATURE_NOT_SUPPORTED = 2

        fun newBuilder(context: Context): Builder = Builder()
    }
}

interface GetAppsReferrerStateListener {
    fun onGetAppsReferrerSetupFinished(responseCode: Int)
    fun onGetAppsServiceDisconnected()
}

/** No referrer: the store is not there. */
class GetAppsReferrerDetails internal constructor() {
    fun getInstallReferrer(): String? = null
    fun getInstallVersion(): String? = null
    fun getReferrerClickTimestampSeconds(): Long = 0
    fun getInstallBeginTimestampSeconds(): Long = 0
    fun getReferrerClickTimestampServerSeconds(): Long = 0
    fun getInstallBeginTimestampServerSeconds(): Long = 0
}
