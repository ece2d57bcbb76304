/*
 * Extension functions on Firebase that return the Remote Config instance, either for the default
 * app or for a given FirebaseApp.
 */
package app.remoteconfig

import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

fun Firebase.getDefaultInstance(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

fun Firebase.getInstanceFor(app: FirebaseApp): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance(app)
