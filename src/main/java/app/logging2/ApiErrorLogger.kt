/*
 * Sends error reports to Crashlytics: each function fills a CrashlyticsProperty, writes its map as
 * custom keys, then records an exception so those keys go out with that report. Exceptions thrown
 * while reporting are caught and written to FileLogger instead of reaching the caller.
 */
package app.logging2

import app.util.FileLogger
import org.json.JSONObject

/**
 * 오류 로깅 모음
 * 오류가 나는 함수, userId, 행태 등
 */
object ApiErrorLogger {

    fun logException(
        exception: Exception,
        function: String,
        contents: String = "Error",
        userId: String? = null,
        errorDetail: JSONObject? = null
    ) {
        try {
            // A null errorDetail is stored as the string "null".
            val property = CrashlyticsProperty(
                function = function,
                contents = contents,
                userId = userId,
                json = errorDetail.toString()
            )

            // Keys are set before recording so they are attached to this report.
            AppCrashlytics.setCustomKeys(property.toMap())
            AppCrashlytics.recordException(exception)
        }
        catch (e: Exception) {
            FileLogger.logInfo(e.message ?: "errorLog Error")
        }
    }

    fun logFailure(
        function: String,
        contents: String = "Result fail",
        userId: String? = null,
        errorDetail: JSONObject
    ) {
        try {
            // A missing code becomes the string "null", which differs from "902" and is therefore
            // reported.
            val code = errorDetail.optString("code", "null")

            // Code "902" is only written to the file log and is not sent to Crashlytics.
            if (code != "902") {
                val msg = errorDetail.optString("msg", "null")
                val property = CrashlyticsProperty(
                    function = function,
                    contents = contents,
                    userId = userId,
                    code = code,
                    msg = msg
                )

                AppCrashlytics.setCustomKeys(property.toMap())
                AppCrashlytics.recordException(Exception("Result fail"))
            }
            else {
                FileLogger.logInfo("Network Error")
            }
        }
        catch (e: Exception) {
            FileLogger.logInfo(e.message ?: "failLog Error")
        }
    }
}
