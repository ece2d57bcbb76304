/*
 * Routes SDK bus events to handlers that update the user and device caches, feed the trigger
 * manager, and request content card, feature flag, push max and geofence refreshes.
 * subscribeToEvents wires one subscriber per event type; each subscriber unwraps its event and
 * calls a private handler. Handlers share state through atomic flags. contentCardsRefreshPending
 * and hasPendingSessionMessage record work that is deferred until a server response with a session
 * reset, or a content cards update, arrives. sessionStarted lets a later server config update
 * replay the session-start requests. Three once-only flags stop content cards, feature flags and
 * push max from being requested twice.
 */
package app.messaging

import android.content.Context
import com.braze.Braze
import com.braze.BrazeInternal
import com.braze.configuration.BrazeConfigurationProvider
import com.braze.coroutine.BrazeCoroutineScope
import com.braze.events.FeatureFlagsUpdatedEvent
import com.braze.events.IEventSubscriber
import com.braze.events.InAppMessageEvent
import com.braze.managers.BrazeGeofenceManager
import com.braze.support.BrazeLogger
import com.braze.support.DateTimeUtils
import kotlinx.coroutines.Job
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean

class SdkEventSubscriber(
    private val applicationContext: Context,
    private val locationManager: BrazeLocationManager,
    private val dispatchManager: DispatchManager,
    @JvmField val brazeManager: BrazeManager,
    private val userCache: UserCache,
    private val deviceCache: DeviceCache,
    private val triggerManager: TriggerManager,
    private val triggerReEligibilityManager: TriggerReEligibilityManager,
    private val eventStorageManager: EventStorageManager,
    private val geofenceManager: BrazeGeofenceManager,
    private val externalEventPublisher: ExternalEventPublisher,
    private val configurationProvider: BrazeConfigurationProvider,
    private val contentCardsStorageProvider: ContentCardsStorageProvider,
    private val sdkMetadataCache: SdkMetadataCache,
    private var serverConfigStorageProvider: ServerConfigStorageProvider,
    private val featureFlagsManager: FeatureFlagsManager,
    private val pushDeliveryManager: PushDeliveryManager
) {
    /**
     * Holds the last stored session message until dispatchPendingSessionMessage hands it to the
     * trigger manager. A newer stored event replaces an older one, so only the latest is
     * dispatched.
     */
    private var pendingSessionStart: SessionMessageStoredEvent? = null
    /**
     * Holds the one scheduled content card retry. It is kept so that a new schedule or a cancel
     * event can stop the earlier job.
     */
    private var delayedRetryJob: Job? = null
    /**
     * Set by requestTriggerRefresh and consumed by refreshTriggersIfPending. A trigger refresh
     * runs at most once per request, even if both consuming paths fire.
     */
    @JvmField
    val contentCardsRefreshPending = AtomicBoolean(false)
    /**
     * Set before pendingSessionStart is stored and cleared by compareAndSet, so only one caller
     * processes the stored message.
     */
    private val hasPendingSessionMessage = AtomicBoolean(false)
    /**
     * Becomes true on the first session start and is never cleared in this class. After that,
     * onServerConfigUpdated acts on the new config right away.
     */
    private val sessionStarted = AtomicBoolean(false)
    /**
     * The three flags below are set once by compareAndSet in their request methods. Nothing in
     * this class sets them back to false, so each request is made at most once per instance.
     */
    private val contentCardsRefreshRequested = AtomicBoolean(false)
    private val featureFlagsRequested = AtomicBoolean(false)
    private val pushMaxRequested = AtomicBoolean(false)

    /**
     * Registers every handler on the given publisher. Handlers run only after this call. The
     * Throwable subscriber gets no semaphore here, so nothing is released after it logs.
     */
    fun subscribeToEvents(eventMessenger: ExternalEventPublisher) {
        eventMessenger.subscribe(
            SdkEventReceivedEvent::class.java,
            createSdkEventSubscriber()
        )
        eventMessenger.subscribe(
            SdkDataEvent::class.java,
            createSdkDataSubscriber()
        )
        eventMessenger.subscribe(
            SessionCreatedEvent::class.java,
            createSessionCreatedSubscriber()
        )
        eventMessenger.subscribe(
            SessionStartEvent::class.java,
            createSessionStartSubscriber()
        )
        eventMessenger.subscribe(
            PushEvent::class.java,
            createPushEventSubscriber()
        )
        eventMessenger.subscribe(
            SessionMessageStoredEvent::class.java,
            createStoredSessionSubscriber()
        )
        eventMessenger.subscribe(
            ServerConfigUpdatedEvent::class.java,
            createConfigUpdateSubscriber()
        )
        eventMessenger.subscribe(
            Throwable::class.java,
            createThrowableSubscriber(null)
        )
        eventMessenger.subscribe(
            StorageExceptionEvent::class.java,
            createStorageErrorSubscriber()
        )
        eventMessenger.subscribe(
            ContentCardsUpdatedEvent::class.java,
            createContentCardsSubscriber()
        )
        eventMessenger.subscribe(
            SessionResetEvent::class.java,
            createSessionResetSubscriber()
        )
        eventMessenger.subscribe(
            GeofencesUpdatedEvent::class.java,
            createGeofenceSubscriber()
        )
        eventMessenger.subscribe(
            FeatureFlagsPayloadEvent::class.java,
            createFeatureFlagsSubscriber()
        )
        eventMessenger.subscribe(
            TriggerEventUpdatedEvent::class.java,
            createTriggerEventSubscriber()
        )
        eventMessenger.subscribe(
            InAppMessageReceivedEvent::class.java,
            createInAppMessageSubscriber()
        )
        eventMessenger.subscribe(
            TriggerActionRequestedEvent::class.java,
            createTriggerActionSubscriber()
        )
        eventMessenger.subscribe(
            ContentCardsRetryEvent::class.java,
            createRetryScheduleSubscriber()
        )
        eventMessenger.subscribe(
            ContentCardsRetryCancelEvent::class.java,
            createRetryCancelSubscriber()
        )
    }

    /**
     * The semaphore, when given, is released in the finally block. It is released whether the
     * throwable is null, logging succeeds, or logging throws, so a waiting caller is never left
     * blocked by this subscriber.
     */
    fun createThrowableSubscriber(semaphore: Semaphore?): IEventSubscriber<Throwable> {
        return IEventSubscriber { throwable: Throwable? ->
            try {
                if (throwable != null) {
                    try {
                        brazeManager.logThrowable(throwable)
                    } catch (e: Exception) {
                        // Logging failures are swallowed here so that an error in error reporting
                        // does not escape the subscriber.
                        BrazeLogger.brazelog(this, BrazeLogger.Priority.E, e) { "Failed to log error." }
                    }
                }
            } finally {
                semaphore?.release()
            }
        }
    }

    /**
     * Applies a received server response. It does not mark cache data the way onSdkDataUpdate
     * does: the put calls here pass false where that method passes true. A session reset first
     * consumes any pending trigger refresh and stored session message, then reopens the gate that
     * requestTriggerRefresh closed.
     */
    private fun onSdkEventReceived(event: SdkEventReceivedEvent) {
        val responsePayload = event.payload
        val sessionData = responsePayload.sessionData
        if (sessionData != null && sessionData.isSessionReset) {
            refreshTriggersIfPending()
            dispatchPendingSessionMessage()
            // Setting this back to true lets the next requestTriggerRefresh call go through again.
            brazeManager.isSessionActive = true
        }
        val deviceData = responsePayload.deviceUpdate
        if (deviceData != null) {
            deviceCache.put(deviceData, false)
        }
        val userData = responsePayload.userUpdate
        if (userData != null) {
            userCache.put(userData, false)
            // A user update that carries a push token makes both caches flush at once rather than
            // wait.
            if (userData.json.has("push_token")) {
                userCache.flush()
                deviceCache.flush()
            }
        }
        val eventData = responsePayload.eventBatch
        if (eventData != null) {
            // Events are dispatched one at a time in the order of the batch.
            for (eventDispatch in eventData.events) {
                dispatchManager.dispatchEvent(eventDispatch)
            }
        }
        if (sessionData != null && sessionData.isSessionStarted) {
            serverConfigStorageProvider.resetSessionFlags()
        }
        // A push delivery that onSdkDataUpdate recorded is removed here once the response comes
        // back.
        if (responsePayload is PushDeliveryAction) {
            pushDeliveryManager.removePushDelivery(responsePayload.data)
        }
    }

    /**
     * Records outgoing data. Device and user updates go to the caches with true, events go to
     * storage, and a push delivery is added for later removal by onSdkEventReceived. A session
     * reset in outgoing data closes the isSessionActive gate.
     */
    private fun onSdkDataUpdate(event: SdkDataEvent) {
        val responsePayload = event.payload
        val deviceData = responsePayload.deviceUpdate
        if (deviceData != null) {
            deviceCache.put(deviceData, true)
        }
        val userData = responsePayload.userUpdate
        if (userData != null) {
            userCache.put(userData, true)
        }
        val eventData = responsePayload.eventBatch
        eventData?.let { eventStorageManager.addEvents(it.events) }
        val sessionData = responsePayload.sessionData
        if (sessionData != null && sessionData.isSessionReset) {
            brazeManager.isSessionActive = false
        }
        val flags = responsePayload.flags
        // The cached flags change only when the payload has flags, so a payload without flags
        // keeps the old value.
        flags?.let {
            sdkMetadataCache.flags = it
        }
        if (sessionData != null && sessionData.isSessionStarted) {
            serverConfigStorageProvider.resetSessionFlags()
        }

        if (responsePayload is PushDeliveryAction) {
            pushDeliveryManager.addPushDelivery(responsePayload.data)
        }
    }

    /**
     * Runs the stored session message through the trigger manager as a SessionTriggerEvent, but
     * only if the flag was still set. With the flag set and no event stored, the flag is just
     * cleared.
     */
    fun dispatchPendingSessionMessage() {
        if (hasPendingSessionMessage.compareAndSet(true, false)) {
            pendingSessionStart?.let {
                triggerManager.process(SessionTriggerEvent(it.eventData, it.sessionInfo))
                pendingSessionStart = null
            }
        }
    }

    /**
     * compareAndSet makes sure a single TriggerRefreshEvent is processed per pending request, even
     * when a session reset response and a content cards update race.
     */
    fun refreshTriggersIfPending() {
        if (contentCardsRefreshPending.compareAndSet(true, false)) {
            triggerManager.process(TriggerRefreshEvent())
        }
    }

    /**
     * Works as a gate. It asks for a trigger refresh only while a session is active, sends empty
     * session data, and then marks the session inactive. Example: after session creation the gate
     * is open, so the first call sets the pending flag and closes the gate. A second call before
     * the reset response does nothing. That response then processes one TriggerRefreshEvent and
     * reopens the gate.
     */
    fun requestTriggerRefresh() {
        if (brazeManager.isSessionActive) {
            contentCardsRefreshPending.set(true)
            BrazeLogger.brazelog(this) { "Requesting trigger refresh." }
            brazeManager.logSessionData(SessionData.Builder().build())
            brazeManager.isSessionActive = false
        }
    }

    /**
     * The session is marked active before requestTriggerRefresh, otherwise the gate in that method
     * would skip the request.
     */
    private fun onSessionReset(event: SessionResetEvent) {
        brazeManager.isSessionActive = true
        requestTriggerRefresh()
    }

    /**
     * Logs the session event when its payload parses, then refreshes location, reopens the trigger
     * gate, and flushes the caches. It then requests the trigger refresh, which needs the active
     * flag set just above, and flushes push deliveries. Geofences are refreshed only when the
     * configuration allows it, and feature flags refresh only if needed.
     */
    private fun onSessionCreated(event: SessionCreatedEvent) {
        BrazeLogger.brazelog(this) { "Session created event for new session received." }

        BrazeEvent.parser.parse(event.payload.data)?.let { brazeEvent ->
            brazeEvent.setData(event.payload.data)
            brazeManager.logEvent(brazeEvent)
        }

        locationManager.requestLocationRefresh()
        brazeManager.isSessionActive = true
        userCache.flush()
        deviceCache.flush()
        requestTriggerRefresh()
        flushPushDeliveryEvents()
        if (configurationProvider.isAutomaticGeofenceRequestsEnabled) {
            BrazeLogger.brazelog(this) { "Requesting Braze Geofence refresh on session created event due to configuration." }
            BrazeInternal.requestGeofenceRefresh(applicationContext, false)
        } else {
            BrazeLogger.brazelog(this) { "Not automatically requesting Braze Geofence refresh on session created event due to configuration." }
        }
        featureFlagsManager.refreshIfNeeded()
    }

    /**
     * sessionStarted is set before the config checks. A later server config that enables a refresh
     * can then make the request, even if the config read here had it disabled.
     */
    private fun onSessionStarted(event: SessionStartEvent) {
        BrazeLogger.brazelog(this) { "Session start event for new session received." }

        sessionStarted.set(true)
        if (serverConfigStorageProvider.isContentCardsRefreshEnabled()) {
            requestContentCardsRefresh()
        } else {
            BrazeLogger.brazelog(this) { "Not automatically requesting Content Card refresh on session created event due to server configuration." }
        }
        if (serverConfigStorageProvider.isFeatureFlagsRefreshEnabled()) {
            requestFeatureFlagsRefresh()
        } else {
            BrazeLogger.brazelog(this) { "Not automatically requesting Feature Flags refresh on session created event due to server configuration." }
        }
        if (serverConfigStorageProvider.isPushMaxRefreshEnabled()) {
            requestPushMaxRefresh()
        } else {
            BrazeLogger.brazelog(this) { "Not automatically requesting Push Max on session created event due to server configuration." }
        }
    }

    /**
     * Logs the push click and asks for an immediate flush through the Braze instance.
     * flushPushDeliveryEvents then asks for another one through brazeManager.
     */
    private fun logAndPublishPushClick(event: PushEvent) {
        logPushClickEvent(event)
        Braze.getInstance(applicationContext).requestImmediateDataFlush()
        flushPushDeliveryEvents()
    }

    /**
     * The event is parsed from the JSON of the payload but given its data field. A payload that
     * does not parse logs nothing.
     */
    private fun logPushClickEvent(event: PushEvent) {
        val pushData = event.payload
        BrazeEvent.parser.parse(pushData.json)?.let { brazeEvent ->
            brazeEvent.setData(pushData.data)
            brazeManager.logEvent(brazeEvent)
        }
    }

    /**
     * Geofence settings are applied on every update. The refresh requests run only once a session
     * has started, and their once-only flags make repeated updates harmless. Example: content
     * cards were disabled at session start, and a later config enables them, so the first such
     * update requests them and later updates only log.
     */
    private fun onServerConfigUpdated(event: ServerConfigUpdatedEvent) {
        val serverConfig = event.payload
        geofenceManager.configureFromServerConfig(serverConfig)
        if (sessionStarted.get()) {
            // If the active session has already been started, perform session-start actions immediately.
            if (serverConfig.isContentCardsRefreshEnabled){
                requestContentCardsRefresh()
            }
            if (serverConfig.isFeatureFlagsRefreshEnabled) {
                requestFeatureFlagsRefresh()
            }
            if (serverConfig.isPushMaxRefreshEnabled) {
                requestPushMaxRefresh()
            }
        }
    }

    private fun onGeofencesUpdated(event: GeofencesUpdatedEvent) {
        val geofences = event.geofences
        geofenceManager.registerGeofences(geofences)
    }

    /**
     * The parsed flags are published on the field publisher, which may differ from the one given
     * to subscribeToEvents.
     */
    private fun onFeatureFlagsUpdated(event: FeatureFlagsPayloadEvent) {
        val flags = event.flags
        val flagsEvent = featureFlagsManager.parse(flags)
        externalEventPublisher.publish(flagsEvent, FeatureFlagsUpdatedEvent::class.java)
    }

    /**
     * Stores the message for later dispatch and sends empty session data to prompt a server
     * response. The message is handed to the trigger manager when a reset response or a content
     * cards update arrives.
     */
    private fun onSessionMessageStored(event: SessionMessageStoredEvent) {
        hasPendingSessionMessage.set(true)
        pendingSessionStart = event
        BrazeLogger.brazelog(this, BrazeLogger.Priority.I) { "Requesting trigger update due to trigger-eligible push click event" }
        brazeManager.logSessionData(SessionData.Builder().build())
    }

    /**
     * Cards are processed before the pending refresh and the stored session message, so both of
     * those run against the updated cards.
     */
    private fun onContentCardsUpdated(event: ContentCardsUpdatedEvent) {
        val cards = event.cards
        triggerManager.process(cards)
        refreshTriggersIfPending()
        dispatchPendingSessionMessage()
    }

    private fun onTriggerEventUpdated(event: TriggerEventUpdatedEvent) {
        val triggerableEvent = event.triggerEvent
        triggerManager.process(triggerableEvent)
    }

    /**
     * The lock on triggerReEligibilityManager makes the eligibility check and markTriggered one
     * step. Two messages for the same action cannot both pass the check. The message is published
     * before it is marked, and each nowInSeconds call reads the clock on its own.
     */
    private fun onInAppMessageReceived(event: InAppMessageReceivedEvent) {
        val triggerEvent = event.triggerEvent
        val action = event.triggerAction
        val inAppMessage = event.inAppMessage
        val triggerId = event.messageId
        synchronized(triggerReEligibilityManager) {
            val isEligible = triggerReEligibilityManager.isEligible(action)
            if (isEligible) {
                externalEventPublisher.publish(
                    InAppMessageEvent(
                        triggerEvent,
                        action,
                        inAppMessage,
                        triggerId
                    ),
                    InAppMessageEvent::class.java
                )
                triggerReEligibilityManager.markTriggered(
                    action,
                    DateTimeUtils.nowInSeconds()
                )
                triggerManager.process(DateTimeUtils.nowInSeconds())
            } else {
                BrazeLogger.brazelog(this) { "Could not publish in-app message with trigger action id: " + action.id }
            }
        }
    }

    private fun onTriggerActionRequested(event: TriggerActionRequestedEvent) {
        val triggerEvent = event.triggerEvent
        val action = event.triggerAction
        triggerManager.process(triggerEvent, action)
    }

    /**
     * Only one retry can be scheduled, because any earlier job is cancelled first. The cursor id
     * and time are read when the delayed block runs, not when it is scheduled, so the retry uses
     * the cursor as it is after the delay.
     */
    private fun onContentCardRetryScheduled(event: ContentCardsRetryEvent) {
        val timeInMS = event.timeInMs
        val retryCount = event.retryCount
        BrazeLogger.brazelog(this, BrazeLogger.Priority.V) { "ContentCardRetryEvent received. timeInMS: $timeInMS, retryCount: $retryCount" }
        delayedRetryJob?.cancel()
        delayedRetryJob = BrazeCoroutineScope.launchDelayed(timeInMS) {
            brazeManager.requestContentCardsRefresh(
                contentCardsStorageProvider.cursorId,
                contentCardsStorageProvider.cursorTime,
                retryCount
            )
        }
    }

    /**
     * Clearing the field as well as cancelling means a later cancel does nothing.
     */
    private fun onRetryCancelled(event: ContentCardsRetryCancelEvent) {
        delayedRetryJob?.cancel()
        delayedRetryJob = null
    }

    /**
     * Exceptions are caught so that a failure while logging the storage problem does not escape
     * the subscriber.
     */
    private fun onStorageException(storageException: StorageExceptionEvent) {
        try {
            brazeManager.logStorageException(storageException)
        } catch (e: Exception) {
            BrazeLogger.brazelog(this, BrazeLogger.Priority.E, e) { "Failed to log the storage exception." }
        }
    }

    /**
     * compareAndSet lets one caller make the request even if session start and a config update
     * call it at the same time. Later calls only log.
     */
    private fun requestContentCardsRefresh() {
        if (contentCardsRefreshRequested.compareAndSet(false, true)) {
            BrazeLogger.brazelog(this) { "Requesting Content Card refresh on session created event due to configuration." }
            brazeManager.requestContentCardsRefresh(
                contentCardsStorageProvider.cursorId,
                contentCardsStorageProvider.cursorTime
            )
        } else {
            BrazeLogger.brazelog(this) { "Content Cards already initialized. Not retrieving." }
        }
    }

    private fun requestFeatureFlagsRefresh() {
        if (featureFlagsRequested.compareAndSet(false, true)) {
            BrazeLogger.brazelog(this) { "Requesting Feature Flags refresh on session created event due to configuration." }
            featureFlagsManager.requestRefresh()
        } else {
            BrazeLogger.brazelog(this) { "Feature Flags already initialized. Not retrieving." }
        }
    }

    private fun requestPushMaxRefresh() {
        if (pushMaxRequested.compareAndSet(false, true)) {
            BrazeLogger.brazelog(this) { "Requesting Push Max request on session created event due to configuration." }
            brazeManager.requestPushMax()
        } else {
            BrazeLogger.brazelog(this) { "Push Max already requested for this session. Not requesting again." }
        }
    }

    /**
     * Asks brazeManager for an immediate flush so that recorded push deliveries are sent without
     * waiting.
     */
    private fun flushPushDeliveryEvents() {
        BrazeLogger.brazelog(this) { "Performing push delivery event flush" }
        brazeManager.requestImmediateDataFlush()
    }

    /**
     * Creates a subscriber to receive notification when there is a problem with the storage
     * provider.
     *
     */
    private fun createStorageErrorSubscriber(): IEventSubscriber<StorageExceptionEvent> {
        // A null event is skipped here, as in the two retry subscribers below. The subscribers
        // after those use !!, which throws a NullPointerException on null.
        return IEventSubscriber { storageException: StorageExceptionEvent? ->
            storageException?.let { onStorageException(it) }
        }
    }

    /**
     * Hands non-null retry events to onContentCardRetryScheduled, which replaces any earlier
     * scheduled job.
     */
    private fun createRetryScheduleSubscriber(): IEventSubscriber<ContentCardsRetryEvent> {
        return IEventSubscriber { event: ContentCardsRetryEvent? ->
            event?.let { onContentCardRetryScheduled(it) }
        }
    }

    /**
     * Hands non-null cancel events to onRetryCancelled.
     */
    private fun createRetryCancelSubscriber(): IEventSubscriber<ContentCardsRetryCancelEvent> {
        return IEventSubscriber { event: ContentCardsRetryCancelEvent? ->
            event?.let { onRetryCancelled(it) }
        }
    }

    /**
     * The session-reset branch of the handler consumes deferred work, so this subscriber is one of
     * the two places where pending trigger refreshes complete.
     */
    fun createSdkEventSubscriber(): IEventSubscriber<SdkEventReceivedEvent> {
        return IEventSubscriber { event: SdkEventReceivedEvent? -> this.onSdkEventReceived(event!!) }
    }

    /**
     * Feeds outgoing payloads to onSdkDataUpdate, which records push deliveries for later removal.
     */
    fun createSdkDataSubscriber(): IEventSubscriber<SdkDataEvent> {
        return IEventSubscriber { event: SdkDataEvent? -> this.onSdkDataUpdate(event!!) }
    }

    /**
     * Each payload is parsed and republished as a FeatureFlagsUpdatedEvent.
     */
    fun createFeatureFlagsSubscriber(): IEventSubscriber<FeatureFlagsPayloadEvent> {
        return IEventSubscriber { event: FeatureFlagsPayloadEvent? -> this.onFeatureFlagsUpdated(event!!) }
    }

    /**
     * Creates a subscriber to receive notification when the geofences are updated.
     */
    fun createGeofenceSubscriber(): IEventSubscriber<GeofencesUpdatedEvent> {
        // The received geofences are registered as they are, with no filtering here.
        return IEventSubscriber { event: GeofencesUpdatedEvent? -> this.onGeofencesUpdated(event!!) }
    }

    /**
     * Creates a subscriber to receive in-app message events.
     */
    fun createInAppMessageSubscriber(): IEventSubscriber<InAppMessageReceivedEvent> {
        // All handling runs under the lock on the re-eligibility manager.
        return IEventSubscriber { event: InAppMessageReceivedEvent? ->
            this.onInAppMessageReceived(event!!)
        }
    }

    /**
     * Creates a subscriber to listen for changes to the server configuration, so that we can update properties accordingly.
     */
    fun createConfigUpdateSubscriber(): IEventSubscriber<ServerConfigUpdatedEvent> {
        // The handler acts on the new config only after a session has started.
        return IEventSubscriber { event: ServerConfigUpdatedEvent? ->
            this.onServerConfigUpdated(event!!)
        }
    }

    /**
     * Creates a subscriber to receive session created events.
     *
     */
    fun createSessionCreatedSubscriber(): IEventSubscriber<SessionCreatedEvent> {
        // This subscriber opens the trigger gate and starts the first trigger refresh for a new
        // session.
        return IEventSubscriber { event: SessionCreatedEvent? -> onSessionCreated(event!!) }
    }

    /**
     * Creates a subscriber to receive session reset events.
     *
     */
    private fun createSessionResetSubscriber(): IEventSubscriber<SessionResetEvent> {
        // Reopens the gate before asking for a trigger refresh.
        return IEventSubscriber { event: SessionResetEvent? -> onSessionReset(event!!) }
    }

    /**
     * Creates a subscriber to receive push events.
     *
     */
    fun createPushEventSubscriber(): IEventSubscriber<PushEvent> {
        // Each push event leads to two flush requests through the handler.
        return IEventSubscriber { event: PushEvent? -> logAndPublishPushClick(event!!) }
    }

    /**
     * Creates a subscriber to receive session started events.
     *
     */
    fun createSessionStartSubscriber(): IEventSubscriber<SessionStartEvent> {
        // The handler marks the session started before checking which refreshes the config
        // enables.
        return IEventSubscriber { event: SessionStartEvent? -> onSessionStarted(event!!) }
    }

    /**
     * Creates a subscriber to listen for triggerable actions.
     *
     */
    fun createStoredSessionSubscriber(): IEventSubscriber<SessionMessageStoredEvent> {
        // The stored message waits until a reset response or a content cards update arrives.
        return IEventSubscriber { event: SessionMessageStoredEvent? ->
            onSessionMessageStored(event!!)
        }
    }

    /**
     * Creates a subscriber to receive content card updated events.
     */
    fun createContentCardsSubscriber(): IEventSubscriber<ContentCardsUpdatedEvent> {
        // The handler processes the cards, then any pending trigger refresh, then any stored
        // session message.
        return IEventSubscriber { event: ContentCardsUpdatedEvent? ->
            this.onContentCardsUpdated(event!!)
        }
    }

    /**
     * Creates a subscriber to receive trigger updated events.
     *
     */
    private fun createTriggerEventSubscriber(): IEventSubscriber<TriggerEventUpdatedEvent> {
        // The trigger event goes straight to the trigger manager.
        return IEventSubscriber { event: TriggerEventUpdatedEvent? ->
            this.onTriggerEventUpdated(event!!)
        }
    }

    /**
     * Creates a subscriber to receive trigger action events.
     *
     */
    private fun createTriggerActionSubscriber(): IEventSubscriber<TriggerActionRequestedEvent> {
        // The event and its action go to the trigger manager together.
        return IEventSubscriber { event: TriggerActionRequestedEvent? ->
            this.onTriggerActionRequested(event!!)
        }
    }
}
