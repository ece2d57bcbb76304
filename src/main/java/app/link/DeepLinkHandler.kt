package app.link

import app.constant.NativeUrls
import event2.HanaEvent
import org.greenrobot.eventbus.EventBus

/**
 * Opens a link a banner or button carries: an app link (travelapp://native/...) goes to the deep
 * link handling as a DEEPLINK event, any other URL opens through HanaEvent.moveToUrl. An empty link
 * opens nothing.
 */
object DeepLinkHandler {
    fun handle(url: String?) {
        if (url.isNullOrEmpty()) return
        if (url.startsWith(NativeUrls.BASE)) {
            EventBus.getDefault().post(
                HanaEvent(HanaEvent.StartMode.DEEPLINK).apply {
                    putAny("DATA", url)
                }
            )
        } else {
            HanaEvent.moveToUrl(url)
        }
    }
}
