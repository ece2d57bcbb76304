/*
 * Reports exceptions to a remote error-log endpoint, both exceptions the app catches itself and
 * those that reach the default uncaught handler. Each report takes the same path: the throwable
 * goes through toAdException, buildErrorReport combines it with the optional ActionLogEntity and
 * app and device details into an ErrorLog, and sendErrorLog PUTs the encrypted log from the IO
 * dispatcher. When the server confirms delivery and a stored entry id was given, that entry is
 * deleted from the action-log database. Uncaught exceptions are then passed on to the default
 * handler that existed when this object was built.
 */
package app.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import app.adcache.ActionLogEntity
import app.ads.AdsManager
import ads.ErrorLog
import com.obleria.sdk.room.ActionLogDatabase
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.TimeZone

class GlobalExceptionHandler(val context: Context) : Thread.UncaughtExceptionHandler {

    /**
     * Used only after a confirmed upload, to delete the entry that was reported; the ?. chain
     * later means a null database or DAO just skips the deletion.
     */
    private val actionLogDatabase = ActionLogDatabase.getDatabase(context)

    /**
     * Read once when the object is built, so it holds whichever handler was the default before
     * this one is installed; uncaughtException forwards to it.
     */
    private val previousHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    companion object {
        const val TAG = "GlobalExceptionHandler"
    }

    // Catched Exception
    fun reportCaughtException(e: Exception?, actionLogEntity: ActionLogEntity? = null) {
        // The report is built and sent in a coroutine, so this returns at once. A null exception
        // still produces a report, with the default error message and no stack lines. Passing the
        // entity lets a successful upload delete that stored entry by its id.
        SdkLogger.log(TAG, "caughtException")
        AdDispatchers.mainScope.launch {
            val adException = e?.toAdException()
            val errorLogData = buildErrorReport(adException, actionLogEntity)
            val actionLogEntityId = actionLogEntity?.id
            sendErrorLog(errorLogData, actionLogEntityId)
        }
    }

    // Prefers the cause's stack trace, falls back to the throwable's own
    private fun Throwable?.stackTraceLines(): ArrayList<String> {
        // The do-while(false) body runs exactly once. If the cause has convertible stack lines, it
        // returns early. Otherwise the throwable's own trace is tried. A null receiver, or null
        // from both conversions, yields an empty list.
        do {
            this?.cause?.let { cause ->
                ErrorLog.Companion.toStackTraceLines(cause.stackTrace)?.let { return it }
            }
        } while (false)

        this?.let {
            ErrorLog.Companion.toStackTraceLines(it.stackTrace)?.let { jsonArray ->
                return jsonArray
            }
        }
        return arrayListOf()
    }

    /**
     * A failure at any step, from opening the connection to parsing the reply, is caught and only
     * logged. A report that cannot be sent is therefore dropped and its stored entry is kept.
     */
    private suspend fun sendErrorLog(errorLog: ErrorLog, actionLogEntityId: Long? = null) {
        withContext(AdDispatchers.io) {
            SdkLogger.log(TAG, "sendErrorLog")
            val jsonParam = JSONObject()
            var urlConnection: HttpURLConnection? = null
            try {
                // The server.ERROR_LOG system property overrides the base address, and the API
                // path is appended to whichever base is used.
                val url = URL((System.getProperty("server.ERROR_LOG") ?: "https://delog.example") + "/api/v1/error-log")
                urlConnection = url.openConnection() as HttpURLConnection
                urlConnection.requestMethod = "PUT"

                urlConnection.setRequestProperty(
                    "Content-Type",
                    "application/json; utf-8"
                )
                urlConnection.setRequestProperty(
                    "Accept",
                    "application/json"
                )

                urlConnection.setRequestProperty(
                    "Connection",
                    "close"
                )

                urlConnection.doOutput = true

                // Only the encrypted form of the log is sent, wrapped as the data field of a JSON
                // object.
                val errorData = errorLog.encryptErrorLog()
                jsonParam.put("data", errorData)

                OutputStreamWriter(urlConnection.outputStream).use { wr ->
                    wr.write(jsonParam.toString())
                    wr.flush()
                    wr.close()
                }

                // Any HTTP status other than 200 ends the call without reading the body, so the
                // stored entry is kept.
                if (urlConnection.responseCode != HttpURLConnection.HTTP_OK) {
                    return@withContext
                }

                val sb = StringBuilder()

                BufferedReader(
                    InputStreamReader(
                        urlConnection.inputStream,
                        StandardCharsets.UTF_8
                    )
                ).use {
                    var line: String?
                    while (null != (it.readLine().also { tmp -> line = tmp })) {
                        sb.append(line).append("\n")
                    }
                }

                val result = sb.toString()

                // A body that is not a JSON object throws here, and the catch below logs it.
                val responsePayload = JSONObject(result)

                // get throws if status is absent, and only a status equal to the string 200 counts
                // as delivered. For example, a reply of {"status":"200"} with id 7 deletes entry
                // 7, while a null id deletes nothing.
                if (responsePayload.get("status") == "200") {
                    // The log was delivered, so drop the stored entry
                    actionLogEntityId?.let {
                        actionLogDatabase?.actionLogDao()?.deleteById(actionLogEntityId)
                    }
                }
            } catch (e: Exception) {
                SdkLogger.log(TAG, e.message ?: e.toString())
            } finally {
                // Runs on every path, including the early return for a non-200 response.
                urlConnection?.disconnect()
            }
        }
    }

    private fun buildErrorReport(
        e: Throwable?,
        actionLogEntity: ActionLogEntity? = null
    ): ErrorLog {
        // App name from ApplicationInfo
        val appName = if (context.applicationInfo.labelRes != 0) {
            // A label resource id of zero means no resource is set, so the label is loaded through
            // the package manager instead.
            context.getString(context.applicationInfo.labelRes)
        } else {
            context.applicationInfo.loadLabel(context.packageManager).toString()
        }

        // App version
        val appVersion = try {
            // Any failure to look up this package's info gives unknown instead.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (_: Exception) {
            "unknown"
        }

        // In-app (foreground) status
        val isForeground = try {
            // Looks for this package's process among the running processes. No match, a missing
            // service or an exception all give false.
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            am?.runningAppProcesses
                ?.firstOrNull { it.processName == context.packageName }
                ?.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } catch (_: Exception) {
            false
        }

        // Device info from the ErrorLog companion
        val deviceInfo = ErrorLog.Companion

        // The fields read from the ActionLogEntity are null when no entity is passed, as happens
        // for uncaught exceptions.
        return ErrorLog(
            ad_request = actionLogEntity?.adRequest,
            ad_response = actionLogEntity?.adResponse,
            stage = "prod",
            tag = SdkLogger.tag(),
            error_message = e?.message ?: SdkLogger.defaultErrorMessage(),
            error_stack_lines = e.stackTraceLines(),
            placement_code = actionLogEntity?.placementCode,
            timeout_ms = actionLogEntity?.timeoutValue,
            adtag_url = actionLogEntity?.requestUrl,
            error_cause = e?.cause?.toString(),

            // user info
            sdk_client = "sample-sdk-android",
            sdk_version = AdsManager.obleRiaUserField.getLandingPage(),
            view_stack_trace = arrayListOf(context::class.java.name),
            cuid = AdsManager.obleRiaUserField.getAdId(),
            country = CountryCodeConverter.toIso3CountryCode(AdsManager.obleRiaUserField.getDescription()),
            language = AdsManager.obleRiaUserField.getThumbnailUrl(),
            screen = AdsManager.obleRiaUserField.getAdTitle(),
            orientation = AdsManager.obleRiaUserField.getAdType().name,
            brand = AdsManager.obleRiaUserField.getVideoUrl(),
            model = AdsManager.obleRiaUserField.getCreativeId(),
            screen_width = AdsManager.obleRiaUserField.getHeight(),
            screen_height = AdsManager.obleRiaUserField.getWidth(),
            network = AdsManager.obleRiaUserField.getAdvertiserName(),
            os = AdsManager.obleRiaUserField.getLandingPageType(),
            os_version = Build.VERSION.RELEASE,
            api_level = Build.VERSION.SDK_INT.toString(),
            package_name = context.applicationInfo.packageName,
            app_name = appName,
            app_version = appVersion,

            // device info
            is_in_app = isForeground,
            permissions = deviceInfo.getPermissionMap(context),
            timestamp = deviceInfo.getIsoTimestamp(),
            locale = deviceInfo.getLocaleTag(context),
            timezone = TimeZone.getDefault().id,
            battery_percent = deviceInfo.getBatteryPercent(context),
            utc_timestamp = deviceInfo.getUtcTimestamp(),
            is_charging = deviceInfo.isCharging(context),
            device_model = Build.MODEL,
            available_memory_mb = deviceInfo.getAvailableMemory(context),
            available_storage_mb = deviceInfo.getAvailableStorage(),
            is_low_memory = deviceInfo.isLowMemoryDevice(context),
            total_memory_mb = deviceInfo.getTotalMemory(context),
            has_internet = deviceInfo.hasInternet(context),
            screen_dpi = deviceInfo.getScreenDpi(context),
            is_emulator = deviceInfo.isEmulator(),
            total_storage_mb = deviceInfo.getTotalStorage(),
            supported_abis = deviceInfo.getSupportedAbis(),
            battery_temperature_c = deviceInfo.getBatteryTemperature(context),
            os_build_version = System.getProperty("os.version") ?: "unknown",
            is_test_build = deviceInfo.isTestKeysBuild()
        )
    }

    /**
     * The report is launched on the main scope, and the previous handler is called right away
     * without waiting for the report. If that handler ends the process, the upload may not
     * complete.
     */
    override fun uncaughtException(thread: Thread, exception: Throwable) {
        SdkLogger.log(TAG, "uncaughtException")

        AdDispatchers.mainScope.launch {
            val adException = exception.toAdException()

            val errorLogData = buildErrorReport(
                e = adException
            )

            sendErrorLog(errorLogData)
        }

        // If no default handler existed before, nothing else happens once the report is launched.
        previousHandler?.uncaughtException(thread, exception)
    }
}
