package analytics

import app.content.Item
import app.crm.AnalyticsEvent
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import com.cylevo.dotcom.AppGlobals

/**
 * Click reports of the home's time-sale slide (hot deal).
 */
object LogManager {

    /** The section's "see more" button. */
    fun logSeeMore() {
        val event = AnalyticsEvent(ScreenId.HOT_DEAL_LIST.key)
        event.previousScreen = AppGlobals.previousScreen
        AnalyticsTracker.track(event)
    }

    /**
     * A product's reservation button; [index] is the product's place in the slide (sent 1-based),
     * [position] the component's id.
     */
    fun logReservation(index: Int, sectionTitle: String?, item: Item, position: Int?) {
        val event = AnalyticsEvent(ScreenId.HOT_DEAL.key)
        event.previousScreen = AppGlobals.previousScreen
        event.put("orderNo", index + 1)
        event.put("compTitle", sectionTitle ?: "Null")
        event.put("aftTitle", item.displayInfo?.title ?: "Null")
        event.put("befTitle", item.displayInfo?.subtitle ?: "Null")
        event.put("linkUrl", item.options?.more?.anchor?.url ?: "Null")
        event.put("imgURL", item.media?.url ?: "Null")
        event.put("id", item.id.toString())
        event.put("prodAmt", item.price?.afterDiscount ?: 0)
        event.put("compId", position)
        AnalyticsTracker.track(event)
    }
}
