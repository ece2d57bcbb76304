package app.remoteconfig

import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp

/**
 * Kotlin entry point for the default app's instance.
 */
fun Firebase.getDefaultInstance(): RemoteConfig = RemoteConfig.getInstance()

/**
 * Returns the instance bound to the given FirebaseApp.
 */
fun Firebase.getInstanceFor(app: FirebaseApp): RemoteConfig = RemoteConfig.getInstance(app)
