// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which the registry here doesn't serve.
package com.google.firebase.crashlytics

import com.google.firebase.Firebase

/** The default instance of [FirebaseCrashlytics]. */
val Firebase.crashlytics: FirebaseCrashlytics
    get() = FirebaseCrashlytics.getInstance()
