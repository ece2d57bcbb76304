package config

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig

/**
 * Remote Config of the app.
 */
class RemoteConfig {

    /** Fetches the remote values and activates them. */
    fun refresh() {
        Firebase.remoteConfig.fetchAndActivate()
    }
}
