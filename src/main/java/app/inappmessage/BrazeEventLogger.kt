/*
 * Sends custom events and user changes to the Braze SDK, taking the application context from
 * ApplicationClass on every call. Both event methods write a verbose log line first, then log the
 * event, request an immediate data flush, and catch any exception into a trace log.
 */
package app.inappmessage

import app.crm.AnalyticsEvent
import errors.ExceptionUtils
import app.util.FileLogger
import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties
import com.cylevo.dotcom.ApplicationClass
import org.json.JSONObject

object BrazeEventLogger {

    fun logEvent(key: String, params: JSONObject) {
        FileLogger.logVerbose("$key $params")
        try {
            // A null context returns early before any SDK call, so the event then appears only in
            // the verbose log.
            val braze = Braze.getInstance(ApplicationClass.appContext ?: return)
            braze.logCustomEvent(key, BrazeProperties(params))
            braze.requestImmediateDataFlush()
        } catch(e: Exception) {
            FileLogger.logTrace(ExceptionUtils.stackTraceOf(e))
        }
    }

    fun logCrmEvent(crmEvent:AnalyticsEvent) {
        FileLogger.logVerbose("$crmEvent")
        try {
            val braze = Braze.getInstance(ApplicationClass.appContext ?: return)
            // The key and properties come from the event object, and the flow is otherwise the
            // same as logEvent.
            braze.logCustomEvent(crmEvent.getKey(), BrazeProperties(crmEvent.getParams()))
            braze.requestImmediateDataFlush()
        } catch(e: Exception) {
            FileLogger.logTrace(ExceptionUtils.stackTraceOf(e))
        }
    }

    fun changeUser(userId: String) {
        val braze = Braze.getInstance(ApplicationClass.appContext ?: return)
        // Anonymous users are sent to Braze as an empty id
        braze.changeUser(if (userId == "ANONYMOUS") "" else userId)
    }

}
