package app.crm

import app.repository.CynoDorService
import cynodor.ClickType
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Tracks the app's screen views and events by sending them to the server event log
 * ([CynoDorService], the "CynoDor" log).
 *
 * - A screen view posts a page view ([ClickType.COM]) of its page. When the caller also gives an
 *   event key or data, a page-load event is logged for the page too, under that key or else
 *   [ScreenId.LOAD_PAGES].
 * - An event is logged under its key (a [ScreenId] key) with the parameters the caller put in as
 *   its data. The log takes the current and previous page from the app's screen history, which
 *   the page views keep up to date.
 *
 * The callers were written against different versions of this tracker, so the same two jobs go by
 * several names (events: track, trackEvent, logEvent, send, sendEvent, sendClickEvent, event;
 * screen views: trackScreen, trackPage, trackPageView, logScreen, sendScreen, screenView, openUrl)
 * and the arguments by several names. Every variant takes the page first, then the event key,
 * then the parameters.
 *
 * Nothing is sent until [cynoDorService] is set.
 */
object AnalyticsTracker {

    /** The event log the calls are sent to; the app sets it when it starts. */
    @Volatile
    var cynoDorService: CynoDorService? = null

    /** Sends run on the tracker's own scope, so they are not tied to a caller's lifecycle. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Page and key of the events already logged with isFirstOnce. */
    private val loggedOnce: MutableSet<String> = Collections.synchronizedSet(HashSet<String>())

    // region Events

    /**
     * Logs [event] under its key, with its parameters as the event data.
     */
    fun track(event: AnalyticsEvent) {
        val service = cynoDorService ?: return
        service.logEvent(scope, event.name, event.toMap())
    }

    /**
     * Logs the event [eventName] on page [path] with [params]. With [isFirstOnce], an event of the
     * same page and key is logged only the first time.
     */
    fun track(
        path: String,
        eventName: String,
        params: Map<String, Any?>? = null,
        isFirstOnce: Boolean = false,
    ) {
        if (isFirstOnce && (cynoDorService == null || !loggedOnce.add("$path|$eventName"))) return
        val event = AnalyticsEvent(eventName)
        event.path = path
        if (params != null) event.putAll(params)
        track(event)
    }

    fun send(appEvent: AnalyticsEvent) = track(appEvent)

    fun sendEvent(event: AnalyticsEvent) = track(event)

    fun trackEvent(event: AnalyticsEvent) = track(event)

    fun trackEvent(
        path: String,
        eventName: String,
        params: Map<String, Any?>? = null,
        isFirstOnce: Boolean = false,
    ) = track(path, eventName, params, isFirstOnce)

    /** [screenId] is the page and [actionId] the event key. */
    @JvmName("trackActionEvent")
    fun trackEvent(screenId: String, actionId: String, properties: MutableMap<String, Any>) =
        track(screenId, actionId, properties)

    /** [pageUrl] is the page and [screenId] the event key. */
    @JvmName("trackPageEvent")
    fun trackEvent(pageUrl: String, screenId: String, params: Map<String, Any?>) =
        track(pageUrl, screenId, params)

    /** [screenId] is the page and [eventKey] the event key. */
    @JvmName("trackKeyEvent")
    fun trackEvent(
        screenId: String,
        eventKey: String,
        params: Map<String, Any?>,
        isFirstOnce: Boolean = false,
    ) = track(screenId, eventKey, params, isFirstOnce)

    /** [trackingName] is the page and [screenId] the event key. */
    fun logEvent(trackingName: String, screenId: String, businessKeys: Map<String, Any?>? = null) =
        track(trackingName, screenId, businessKeys)

    fun sendClickEvent(path: String, eventName: String, params: Map<String, Any?>? = null) =
        track(path, eventName, params)

    fun event(
        path: String,
        eventName: String,
        params: Map<String, Any?>? = null,
        isFirstOnce: Boolean = false,
    ) = track(path, eventName, params, isFirstOnce)

    // endregion

    // region Screen views

    /**
     * Posts a page view of [path]. With [informations], a [ScreenId.LOAD_PAGES] event with them
     * as data is logged for the page too.
     */
    fun trackScreen(path: String, informations: Map<String, Any?>? = null) {
        val service = cynoDorService ?: return
        service.postCynoDor(path, ClickType.COM)
        if (!informations.isNullOrEmpty()) track(path, ScreenId.LOAD_PAGES.key, informations)
    }

    @JvmName("trackScreenId")
    fun trackScreen(screenId: String) = trackScreen(path = screenId)

    /**
     * Posts a page view of [pageUrl]. With [eventName], that event is logged for the page too.
     */
    fun trackPage(pageUrl: String, eventName: String? = null) {
        trackScreen(pageUrl)
        if (eventName != null) track(pageUrl, eventName)
    }

    fun trackPageView(path: String) = trackScreen(path)

    fun logScreen(path: String) = trackScreen(path)

    fun sendScreen(urlPath: String, additionalData: Map<String, Any?>? = null) =
        trackScreen(urlPath, additionalData)

    fun screenView(path: String) = trackScreen(path)

    /** Posts a page view of [url], a page the app opens. */
    fun openUrl(url: String) = trackScreen(url)

    // endregion
}
