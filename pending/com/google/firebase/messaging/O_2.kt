/*
 * Kotlin shortcuts for getting the FirebaseMessaging instance and building a RemoteMessage.
 */
@file:JvmName("O_2")

package com.google.firebase.messaging

import com.google.firebase.Firebase

inline fun Firebase.a(): FirebaseMessaging = FirebaseMessaging.getInstance()

inline fun b(
    to: String,
    init: RemoteMessage.Builder.() -> Unit
): RemoteMessage {
    val builder = RemoteMessage.Builder(to)
    // The init block runs before build, so its settings reach the returned message.
    builder.init()
    return builder.build()
}
