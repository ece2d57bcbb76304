package app.fenrotia

import Kc.c_2

/**
 * This logKey is non-null, unlike the nullable logKey inside data.
 */
data class LiveNotificationEntity(
    @c_2("data") val data: LiveNotificationData,
    @c_2("logKey") val logKey: String
)
