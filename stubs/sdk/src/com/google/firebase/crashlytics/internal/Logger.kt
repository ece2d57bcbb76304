// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which the registry here doesn't serve.
package com.google.firebase.crashlytics.internal

import android.util.Log

class Logger private constructor(private val tag: String) {

    fun d(text: String) {
        Log.d(tag, text)
    }

    companion object {
        private val defaultLogger = Logger("FirebaseCrashlytics")

        @JvmStatic
        fun getLogger(): Logger = defaultLogger
    }
}
