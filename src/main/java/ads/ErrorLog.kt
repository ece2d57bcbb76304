package ads

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import app.crypto.AesCipher
import app.utils.NetworkUtils
import com.google.gson.Gson
import kotlinx.serialization.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One error report of the ad SDK (GlobalExceptionHandler): the failed request, the error, the
 * SDK user's fields and the device's state. The field names are the report's JSON keys.
 */
@Serializable
data class ErrorLog(
    val ad_request: String?,
    val ad_response: String?,
    val stage: String,
    val tag: String,
    val error_message: String,
    val error_stack_lines: List<String>,
    val placement_code: String?,
    val timeout_ms: Int?,
    val adtag_url: String?,
    val error_cause: String?,
    val sdk_client: String,
    val sdk_version: String,
    val view_stack_trace: List<String>,
    val cuid: String,
    val country: String,
    val language: String,
    val screen: String,
    val orientation: String,
    val brand: String,
    val model: String,
    val screen_width: Int,
    val screen_height: Int,
    val network: String,
    val os: String,
    val os_version: String,
    val api_level: String,
    val package_name: String,
    val app_name: String,
    val app_version: String?,
    val is_in_app: Boolean,
    val permissions: Map<String, Boolean>,
    val timestamp: String,
    val locale: String,
    val timezone: String,
    val battery_percent: Int?,
    val utc_timestamp: Long,
    val is_charging: Boolean,
    val device_model: String,
    val available_memory_mb: Long,
    val available_storage_mb: Long,
    val is_low_memory: Boolean,
    val total_memory_mb: Long,
    val has_internet: Boolean,
    val screen_dpi: Int,
    val is_emulator: Boolean,
    val total_storage_mb: Long,
    val supported_abis: List<String>,
    val battery_temperature_c: Float?,
    val os_build_version: String,
    val is_test_build: Boolean,
) {
    /** The report as JSON, encrypted with the app's cipher for the error-log server. */
    fun encryptErrorLog(): String = AesCipher(AesCipher.KeyType.SEC).encrypt(Gson().toJson(this))

    companion object {
        private const val MB = 1024L * 1024L

        /** The frames as "class.method(file:line)" lines; null when there are none. */
        fun toStackTraceLines(stackTrace: Array<StackTraceElement>?): ArrayList<String>? =
            stackTrace?.takeIf { it.isNotEmpty() }?.mapTo(ArrayList()) { it.toString() }

        /** Each permission the app requests, with whether it is granted. */
        fun getPermissionMap(context: Context): Map<String, Boolean> {
            val requested = try {
                context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
                    .requestedPermissions?.toList().orEmpty()
            } catch (e: Exception) {
                emptyList()
            }
            return requested.associateWith {
                context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
            }
        }

        /** Now, in local time, ISO 8601 with the zone offset. */
        fun getIsoTimestamp(): String =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).format(Date())

        fun getUtcTimestamp(): Long = System.currentTimeMillis()

        fun getLocaleTag(context: Context): String =
            context.resources.configuration.locales[0].toLanguageTag()

        private fun batteryStatus(context: Context): Intent? =
            context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

        /** The battery level in percent, or null when the device does not report it. */
        fun getBatteryPercent(context: Context): Int? = batteryStatus(context)?.let { status ->
            val level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            if (level < 0 || scale <= 0) null else level * 100 / scale
        }

        fun isCharging(context: Context): Boolean =
            batteryStatus(context)?.getIntExtra(BatteryManager.EXTRA_STATUS, -1).let {
                it == BatteryManager.BATTERY_STATUS_CHARGING || it == BatteryManager.BATTERY_STATUS_FULL
            }

        /** The battery temperature in °C (the system reports tenths of a degree), or null. */
        fun getBatteryTemperature(context: Context): Float? =
            batteryStatus(context)?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Int.MIN_VALUE)
                ?.takeIf { it != Int.MIN_VALUE }?.let { it / 10f }

        private fun memoryInfo(context: Context): ActivityManager.MemoryInfo =
            ActivityManager.MemoryInfo().also {
                (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.getMemoryInfo(it)
            }

        fun getAvailableMemory(context: Context): Long = memoryInfo(context).availMem / MB

        fun getTotalMemory(context: Context): Long = memoryInfo(context).totalMem / MB

        fun isLowMemoryDevice(context: Context): Boolean =
            (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.isLowRamDevice ?: false

        private fun dataStat(): StatFs = StatFs(Environment.getDataDirectory().path)

        fun getAvailableStorage(): Long = dataStat().availableBytes / MB

        fun getTotalStorage(): Long = dataStat().totalBytes / MB

        fun hasInternet(context: Context): Boolean = NetworkUtils.isNetworkAvailable(context)

        fun getScreenDpi(context: Context): Int = context.resources.displayMetrics.densityDpi

        /** Whether the build looks like an emulator's (generic fingerprint, emulator model or hardware). */
        fun isEmulator(): Boolean =
            Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") ||
                Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for") ||
                Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu") ||
                Build.PRODUCT.contains("sdk")

        fun getSupportedAbis(): List<String> = Build.SUPPORTED_ABIS.toList()

        /** Whether the system image is signed with test keys. */
        fun isTestKeysBuild(): Boolean = Build.TAGS?.contains("test-keys") == true
    }
}
