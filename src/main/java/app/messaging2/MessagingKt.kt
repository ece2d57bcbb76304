/*
 * Adds a messaging property on Firebase that returns the FirebaseMessaging instance, and a helper
 * that builds a RemoteMessage for a recipient by running a builder lambda.
 */
package app.messaging2

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.ktx.Firebase

val Firebase.messaging: FirebaseMessaging
    get() = FirebaseMessaging.getInstance()

@Deprecated(
    "Migrate to use the KTX API from the main module: https://firebase.google.com/docs/android/kotlin-migration.",
    ReplaceWith(""),
)
fun buildRemoteMessage(
    to: String,
    init: RemoteMessage.Builder.() -> Unit,
): RemoteMessage {
    val builder = RemoteMessage.Builder(to)
    // init runs before build, so every field it sets ends up in the returned message.
    builder.init()
    return builder.build()
}
