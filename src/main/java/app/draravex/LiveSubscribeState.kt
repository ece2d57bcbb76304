package app.draravex

/**
 * Whether the member is subscribed to live broadcast alarms, as read from /dcr/draravex/subscribe.
 */
data class LiveSubscribeState(
    val isSubscribed: Boolean
)
