/*
 * Defines the closed set of events the web page can raise; payload-bearing events carry the raw
 * string sent from JavaScript, and the others are singletons.
 */
package app.pip

sealed class LiveEvent
{
    data class Banner(val value: String) : LiveEvent()

    data class BroadcastStatus(val value: String) : LiveEvent()

    data class Coupon(val value: String) : LiveEvent()

    object CloseEvent : LiveEvent()

    object EnterEvent : LiveEvent()

    object ExitEvent : LiveEvent()

    object LoginEvent : LiveEvent()

    object PictureInPictureEvent : LiveEvent()

    data class Product(val value: String) : LiveEvent()
}
