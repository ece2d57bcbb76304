/*
 * Decides from a JSON update-policy string whether an update prompt is due and whether it is
 * forced, then passes isRecommended, isForced and message to a callback. It reads the "force" and
 * "recommend" arrays of the "android" object and compares a fixed current version with each
 * entry's dotted "ver". The force array is searched first, and the recommend array only when force
 * has no match. The three fields persist between calls and change only on a match, except that an
 * exception clears isRecommended.
 */
package app.security

import errors.ExceptionUtils
import app.util.AppPreferences
import app.util.FileLogger
import org.json.JSONArray
import org.json.JSONObject

class UpdateUseCase(
    private val preference: AppPreferences,
) {
    private var isRecommended = false
    private var isForced = false
    private var message = ""


    /**
     * Returns true at most once per interval. When the interval has passed, it stores now as
     * LAST_CHECK_TIME, so a second call within intervalHours returns false.
     */
    private fun isCheckIntervalElapsed(intervalHours: Int): Boolean {
        val nowMillis = System.currentTimeMillis()
        // The product becomes Long only at the last step. For example, 24 gives 86 400 as Int and
        // then 86 400 000 ms.
        val intervalMillis = intervalHours * 60 * 60 * 1000L
        val isElapsed = preference.getLong("LAST_CHECK_TIME") + intervalMillis <= nowMillis

        if (isElapsed) {
            preference.putLong("LAST_CHECK_TIME", nowMillis)
            return true
        }
        return false
    }


    private fun isLowerVersion(
        currentVersion: List<String>,
        targetVersion: List<String>,
    ): Boolean {
        // Versions with fewer than three parts or with different lengths never count as lower.
        if (currentVersion.size < 3 || currentVersion.size != targetVersion.size) {
            FileLogger.logTrace("Version list size error :: current version size_${currentVersion.size}, target version size_${targetVersion.size}")
            return false
        }

        // Parts are compared as integers, and the first differing part decides. For example,
        // 11.11.0 against 11.12.0 differs first at -1, so the result is true, while equal versions
        // give false. A non-numeric part throws NumberFormatException, which is caught in
        // parseVersionInfo.
        return currentVersion
            .zip(targetVersion)
            .map { (current, target) -> current.toInt().compareTo(target.toInt()) }
            .firstOrNull { it != 0 }
            ?.let { it < 0 } ?: false
    }

    private fun parseVersionInfo(response: String) {
        try {
            val jsonObject = JSONObject(response).getJSONObject("android")
            val recommendArray = jsonObject.getJSONArray("recommend")
            val forceArray = jsonObject.getJSONArray("force")

            val currentVersion = "11.11.0".split(".")

            // Check force update first
            val forceVersion = findMatchingVersion(currentVersion, forceArray)
            forceVersion?.let { versionObj ->
                isRecommended = true
                isForced = false
                message = versionObj.getString("msg")
            }

            // Check recommended update if no force update found
            if (forceVersion == null) {
                findMatchingVersion(currentVersion, recommendArray)?.let { versionObj ->
                    isForced = true
                    message = versionObj.getString("msg")
                    // Besides deciding the prompt, this call resets the stored check time whenever
                    // the interval has passed.
                    isRecommended = isCheckIntervalElapsed(versionObj.getInt("interval"))
                }
            }
        } catch (e: Exception) {
            // Only isRecommended is reset, so isForced and message keep any values set before the
            // failure.
            isRecommended = false
            FileLogger.logInfo(ExceptionUtils.toStackTraceString(e))
        }
    }


    /**
     * Returns the first entry in array order whose ver is above the current version, not the
     * highest such entry.
     */
    private fun findMatchingVersion(
        currentVersion: List<String>,
        versionArray: JSONArray,
    ): JSONObject? =
        (0 until versionArray.length())
            .map { versionArray.getJSONObject(it) }
            .firstOrNull { versionObj ->
                val targetVersion = versionObj.getString("ver").split(".")
                isLowerVersion(currentVersion, targetVersion)
            }


    fun checkForUpdate(
        data: String,
        result: (Boolean, Boolean, String) -> Unit
    ) {
        parseVersionInfo(data)
        // Parsing finishes before the callback, so the callback receives the values from this data
        // or values kept from earlier calls.
        result.invoke(isRecommended, isForced, message)
    }
}
