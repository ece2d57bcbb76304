// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which the registry here doesn't serve.
// Keeps what it is given in memory and writes it to android.util.Log; nothing is sent anywhere.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    private val customKeys: MutableMap<String, String> = linkedMapOf()
    private val logs: MutableList<String> = mutableListOf()
    private val recordedExceptions: MutableList<Throwable> = mutableListOf()

    fun setCustomKey(key: String, value: String) {
        synchronized(this) { customKeys[key] = value }
        Log.d(TAG, "key $key=$value")
    }

    fun log(message: String) {
        synchronized(this) { logs.add(message) }
        Log.d(TAG, message)
    }

    fun recordException(throwable: Throwable) {
        synchronized(this) { recordedExceptions.add(throwable) }
        Log.w(TAG, "recorded exception", throwable)
    }

    companion object {
        private const val TAG = "FirebaseCrashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
