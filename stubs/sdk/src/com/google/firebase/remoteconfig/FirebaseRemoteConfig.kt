// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which the registry here doesn't serve.
// There is no server: fetchAndActivate completes at once with nothing fetched, and getters return the
// active value, else the in-app default that setDefaultsAsync gave, else the library's default ("" / 0).
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.lang.ref.WeakReference

class FirebaseRemoteConfig private constructor() {

    private val activeValues: MutableMap<String, String> = mutableMapOf()
    private val defaultValues: MutableMap<String, String> = mutableMapOf()
    private var configSettings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        configSettings = settings
        return Tasks.forResult(null)
    }

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        synchronized(this) { defaults.forEach { (key, value) -> defaultValues[key] = value.toString() } }
        return Tasks.forResult(null)
    }

    /** Completes at once; with no server nothing is fetched, so nothing new is activated (false). */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getString(key: String): String = synchronized(this) { activeValues[key] ?: defaultValues[key] } ?: DEFAULT_VALUE_FOR_STRING

    fun getLong(key: String): Long =
        synchronized(this) { activeValues[key] ?: defaultValues[key] }?.trim()?.toLongOrNull() ?: DEFAULT_VALUE_FOR_LONG

    companion object {
        const val DEFAULT_VALUE_FOR_STRING = ""
        const val DEFAULT_VALUE_FOR_LONG = 0L

        /** One instance for each FirebaseApp, as the library's component gives; a new FirebaseApp starts with no values. */
        private val instances = mutableListOf<Pair<WeakReference<FirebaseApp>, FirebaseRemoteConfig>>()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = getInstance(FirebaseApp.getInstance())

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseRemoteConfig =
            synchronized(instances) {
                // FirebaseApp equals any app of the same name, so the app itself is looked for
                instances.removeAll { it.first.get() == null }
                instances.firstOrNull { it.first.get() === app }?.second
                    ?: FirebaseRemoteConfig().also { instances += WeakReference(app) to it }
            }
    }
}
