package app.crm

/**
 * The CRM event sender under the name the home's pedometer card uses: CrmLogger.send(event) is
 * AnalyticsTracker.send(event).
 */
typealias CrmLogger = AnalyticsTracker
