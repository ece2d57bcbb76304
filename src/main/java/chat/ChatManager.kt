package chat

/**
 * Holds the deep link the app was last opened with, for the chat. MainActivity hands it on each
 * time it handles an intent; null clears it.
 */
object ChatManager {
    var deeplink: String? = null
        private set

    fun updateDeeplink(url: String?) {
        deeplink = url
    }
}
