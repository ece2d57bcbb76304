package app.repository

import cynodor.ClickType
import kotlinx.coroutines.CoroutineScope

/**
 * The server event log ("CynoDor"): the app's page views and events are sent to the log server.
 * [CynoDorRepositoryImpl] is the implementation.
 */
interface CynoDorService {

    /**
     * Sends one event named [eventNm] with [eventData] as its data, on [coroutineScope].
     */
    fun logEvent(coroutineScope: CoroutineScope, eventNm: String, eventData: Any)

    /**
     * The log header fields (time, previous and current page, device, user) for a request made
     * from [currPage].
     */
    fun getHeaders(currPage: String): HashMap<String, String>

    /**
     * Sends an entry of [eventType] for [currPage]; [ClickType.COM] is a page view.
     */
    fun postCynoDor(currPage: String, eventType: ClickType)
}
