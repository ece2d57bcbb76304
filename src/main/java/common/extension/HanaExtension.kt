/*
 * Kotlin extension helpers shared across the app, grouped by concern: JSON parsing through Gson,
 * pixel/dp/sp conversion, system bar appearance, RecyclerView scrolling, list and string
 * utilities, number and date formatting, Flow rate limiting, login URL matching, and OkHttp
 * request bodies. The functions share no state and can be called in any order. Most parsers catch
 * their own exceptions and return a fallback (null, "", 0, the input itself or Color.Unspecified),
 * so callers must check for that fallback rather than catch. The URL checks and buildCaptchaUrl
 * read base addresses from ServerEnvironment.
 */
package common.extension

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.icu.text.SimpleDateFormat
import android.icu.util.Calendar
import android.net.Uri
import android.util.Patterns
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.model.SimpleCityInfo
import app.serverconfig.ServerEnvironment
import app.util.FileLogger
import com.google.gson.Gson
import java.io.File
import java.lang.reflect.Type
import java.net.URLDecoder
import java.net.URLEncoder
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.util.findActivity

/**
 * A new Gson instance is made on each call; any parse failure is logged through FileLogger and
 * turned into null.
 */
fun <T> String.fromJson(classOfT: Class<T>): T? {
    return try {
        Gson().fromJson(this, classOfT)
    } catch(tr: Exception) {
        FileLogger.logTrace(tr.stackTraceToString())
        null
    }
}

/**
 * Use this form for generic targets such as lists, where a Class cannot carry the element type;
 * failures are logged and give null, like fromJson.
 */
fun <T> String.fromJsonOfType(type: Type?): T? {
    return try {
        Gson().fromJson<T>(this, type)
    } catch(tr: Exception) {
        FileLogger.logTrace(tr.stackTraceToString())
        null
    }
}

/**
 * Uses the system display density and truncates, so with density 2.75, 100px gives 36.36 and
 * returns 36.
 */
val Int.pxToDp: Int get() = (this / Resources.getSystem().displayMetrics.density).toInt()

val Float.pxToDp: Int get() = (this / Resources.getSystem().displayMetrics.density).toInt()

/**
 * Truncates rather than rounds: 10dp at density 2.75 is 27.5, which returns 27.
 */
val Int.dpToPx: Int get() = (this * Resources.getSystem().displayMetrics.density).toInt()

val Float.dpToPx: Int get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Treats the number as dp and converts it to sp, so the text does not follow the user's font
 * scale: at fontScale 1.3, 16 becomes about 12.3sp, which still renders at 16dp.
 */
@get:Composable
val Double.toSp: TextUnit
    get() = this.toFloat().dp.toSp()

@get:Composable
val Int.toSp: TextUnit
    get() = this.dp.toSp()

@Composable
fun Dp.toPx(): Float = with(LocalDensity.current) { this@toPx.toPx() }

@Composable
fun Dp.toSp(): TextUnit = with(LocalDensity.current) { this@toSp.toSp() }

/**
 * Does nothing when the context does not resolve to an Activity; true asks for dark icons on a
 * light status bar.
 */
fun Context.setLightStatusBar(isLight: Boolean) {
    this.findActivity()?.window?.also {
        WindowInsetsControllerCompat(it, it.decorView).apply {
            isAppearanceLightStatusBars = isLight
        }
    }
}

fun Context.setLightNavigationBar(isLight: Boolean) {
    this.findActivity()?.window?.also {
        WindowInsetsControllerCompat(it, it.decorView).apply {
            isAppearanceLightNavigationBars = isLight
        }
    }
}

// Lets the window draw behind a transparent status bar, or restores a white one.
fun Activity.setTransparentStatusBar(isTransparent: Boolean) {
    // Passing false lets content draw under the system bars, and FLAG_LAYOUT_NO_LIMITS lets the
    // window extend past the screen bounds; the else branch undoes both.
    WindowCompat.setDecorFitsSystemWindows(window, !isTransparent)
    if (isTransparent) {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        window.statusBarColor = android.graphics.Color.TRANSPARENT
    } else {
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window.statusBarColor = android.graphics.Color.WHITE
    }
}

/**
 * The offset is used as LinearSmoothScroller's snap preference: -1 aligns the target item to the
 * start, 1 to the end, 0 scrolls only as far as needed. Nothing happens without a layout manager.
 */
fun RecyclerView.scrollToPositionWithOffset(position: Int, offset: Int = -1) {
    val smoothScroller = object : LinearSmoothScroller(this.context) {
        override fun getVerticalSnapPreference(): Int = offset
        override fun getHorizontalSnapPreference(): Int = offset
    }
    smoothScroller.targetPosition = position
    this.layoutManager?.startSmoothScroll(smoothScroller)
}

/**
 * Works on the first occurrence of current. An absent value gives index -1 + 1 = 0, so the first
 * element is returned; the last element gives null.
 */
fun <T> List<T>.next(current: T): T? {
    val index = indexOf(current) + 1
    return if (index < size) this[index] else null
}

/**
 * An absent value gives index -2 and the first element gives -1, both returning null.
 */
fun <T> List<T>.previous(current: T): T? {
    val index = indexOf(current) - 1
    return if (index >= 0) this[index] else null
}

/**
 * Only the end is clamped, so [a, b, c].subListWithEnd(1, 10) gives [b, c]; a start outside
 * 0..size, or above the clamped end, is still rejected by subList.
 */
fun <T> List<T>.subListWithEnd(startIndex: Int, endIndex: Int): List<T> {
    return subList(startIndex, endIndex.coerceAtMost(size))
}

fun String.truncate(len: Int): String {
    if (this.length > len) {
        return this.substring(0, len)
    }
    return this
}

/**
 * The ellipsis is added after len characters, so the result can be len + 3 long: "abcdef" with 4
 * gives "abcd...".
 */
fun String.truncateWithEllipsis(len: Int): String {
    if (this.length > len) {
        return this.substring(0, len) + "..."
    }
    return this
}

// Keeps len - 1 characters so that the result with "..." stays short.
fun String.ellipsize(len: Int): String {
    // "abcdef" with 4 gives "abc..."; a len of 0 returns the text unchanged instead of cutting it.
    if (this.length > len && len != 0) {
        return this.substring(0, len - 1) + "..."
    }
    return this
}

/**
 * Matches <br>, <br/>, <br /> and </br>, case-sensitively.
 */
fun String.brToNewLine(): String = Regex("<br\\s*/?>|</br\\s*?>").replace(this, "\n")

/**
 * Plain newlines are also replaced, so the result is one line.
 */
fun String.brToSpace(): String = Regex("<br\\s*/?>|\n").replace(this, " ")

/**
 * Server text as it is shown: HTML markup and entities (<br>, &amp;, ...) become plain text.
 */
fun String.toDisplayText(): String = android.text.Html.fromHtml(this, android.text.Html.FROM_HTML_MODE_LEGACY).toString()

/**
 * Every ordinary space becomes U+00A0, so a text view will not wrap the line at those points.
 */
fun String.toNonBreakingSpace(): String = this.replace(" ", "\u00a0")

fun String.toSingleLineNonBreaking(): String = this.replace("\n", " ").toNonBreakingSpace()

/**
 * Groups digits with Korean symbols, so 1234567 gives "1,234,567".
 */
val Int.formatWithCommas: String get() = try {
    DecimalFormat("#,###", DecimalFormatSymbols(Locale.KOREA)).format(this)
} catch(tr: Exception) {
    ""
}

/**
 * Text that is not a valid Int, such as "12.5" or "", returns an empty string.
 */
val String.formatWithCommas: String get() {
    return try {
        DecimalFormat("#,###", DecimalFormatSymbols(Locale.KOREA)).format(this.toInt())
    } catch(tr: Exception) {
        ""
    }
}

/**
 * Rounds to the nearest integer before clamping: 2.5 gives 3, 123.6 gives 99, and -150 gives -99.
 */
val Number.clampToRange: Int get() = this.toDouble().roundToInt().coerceIn(-99, 99)

fun RecyclerView.clearItemDecorations() {
    if (itemDecorationCount > 0) {
        // Removes from the last index down so the indices still to be removed stay valid.
        for (idx in (itemDecorationCount - 1) downTo 0) {
            removeItemDecorationAt(idx)
        }
    }
}

/**
 * collectLatest cancels the pending delay whenever a new value arrives, so only a value followed
 * by timeoutMs of quiet reaches onEmit. The call suspends until the flow completes.
 */
suspend fun <T> Flow<T>.debounce(timeoutMs: Long, onEmit: suspend (T) -> Unit) {
    this.collectLatest { value ->
        delay(timeoutMs)
        onEmit(value)
    }
}

/**
 * The first value always passes, since lastEmissionTime starts at 0; later values are dropped
 * until more than windowDutation ms of wall-clock time have passed. With 500, values at t, t+300
 * and t+600 give t and t+600.
 */
suspend fun <T> Flow<T>.throttleFirst(windowDutation: Long, onEmit: suspend (T) -> Unit) {
    var lastEmissionTime = 0L
    this.collect { upStream ->
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastEmissionTime > windowDutation) {
            lastEmissionTime = currentTime
            onEmit(upStream)
        }
    }
}

/**
 * Recompiles the platform web URL pattern so matching ignores case and dot also matches line
 * breaks.
 */
val WEB_URL_PATTERN: Pattern = Pattern.compile(
    Patterns.WEB_URL.pattern(),
    Pattern.CASE_INSENSITIVE or Pattern.MULTILINE or Pattern.DOTALL
)

/**
 * Compares authority, host and path only, so scheme, query and fragment do not affect the result.
 */
fun String.isUnifyUrl(): Boolean {
    val url = Uri.parse(this)
    val fixedUrl = Uri.parse("${ServerEnvironment.LOGIN.url}/unify")
    return  url.authority == fixedUrl.authority &&
            url.path == fixedUrl.path &&
            url.host == fixedUrl.host
}

/**
 * A URL with no path has an empty path, and "" + "/" equals "/", so both the bare host and host
 * with "/" match.
 */
fun String.isLoginRootUrl(): Boolean {
    val url = Uri.parse(this)
    val fixedUrl = Uri.parse("${ServerEnvironment.LOGIN.url}/")
    return (url.authority == fixedUrl.authority &&
            (url.path == fixedUrl.path || url.path?.plus("/") == fixedUrl.path) &&
            url.host == fixedUrl.host)
}

fun String.isJoinUrl(): Boolean {
    val url = Uri.parse(this)
    val fixedUrl = Uri.parse("${ServerEnvironment.LOGIN.url}/join")
    return  url.authority == fixedUrl.authority &&
            url.path == fixedUrl.path &&
            url.host == fixedUrl.host
}

/**
 * Reads four digits as hours and minutes: "0130" gives "1시간 30분"; unparseable text is returned as
 * is.
 */
@get:SuppressLint("SimpleDateFormat")
val String.toKoreanTime: String get() {
    return try {
        val beforeFormat = SimpleDateFormat("HHmm")
        val afterFormat = SimpleDateFormat("H시간 m분")
        val date = beforeFormat.parse(this)
        afterFormat.format(date)
    } catch(e: Exception) {
        this
    }
}

/**
 * Gives the Korean AM/PM marker followed by the unpadded 12-hour hour.
 */
val Calendar.formatHourAmPm: String get() {
    val dateFormat = SimpleDateFormat("a h", Locale.KOREA)
    return dateFormat.format(this.time)
}

// ex.20230428
val Calendar.formatCompactDate: String get() {
    // Uses the default locale and time zone, as do the other formatters here that pass no Locale.
    val dateFormat = SimpleDateFormat("yyyyMMdd")
    return dateFormat.format(this.time)
}

// ex.2023
val Date.formatYear: String get() {
    val dateFormat = SimpleDateFormat("yyyy")
    return dateFormat.format(this.time)
}

// ex.2023.04.28
val Long.formatDotDate: String get() {
    val dateFormat = SimpleDateFormat("yyyy.MM.dd")
    return dateFormat.format(Date(this))
}

// ex.23.04.28
val String.formatShortDotDate: String get() {
    // Text not in yyyyMMdd form is returned unchanged.
    return try {
        val beforeFormat = SimpleDateFormat("yyyyMMdd")
        val afterFormat = SimpleDateFormat("yy.MM.dd")
        val date = beforeFormat.parse(this)
        afterFormat.format(date)
    } catch(e: Exception) {
        this
    }
}

// ex.2023.04.28
val String.formatCompactDotDate: String get() {
    return try {
        val beforeFormat = SimpleDateFormat("yyyyMMdd")
        val afterFormat = SimpleDateFormat("yyyy.MM.dd")
        val date = beforeFormat.parse(this)
        afterFormat.format(date)
    } catch(e: Exception) {
        this
    }
}

// ex.04
val Long.formatHour: String get() {
    val dateFormat = SimpleDateFormat("HH")
    return dateFormat.format(Date(this))
}

val Long.formatHourMinute: String get() {
    val dateFormat = SimpleDateFormat("HH:mm")
    return dateFormat.format(Date(this))
}

// ex.04
val Long.formatMonth: String get() {
    val dateFormat = SimpleDateFormat("MM")
    return dateFormat.format(Date(this))
}

// ex.2023.04.26 11:34:58
@get:SuppressLint("SimpleDateFormat")
val String.parseToLong: Long? get() = kotlin.runCatching {
    val dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.KOREA)
    dateFormat.parse(this)?.time
}.getOrNull()

// ex.1월 2일 오후 16:05
fun String.formatTimestampKorean(): String {
    // The receiver is epoch seconds as text, multiplied by 1000 for Date; non-numeric text makes
    // toLong throw.
    val date = Date(this.toLong() * 1000)
    val sdf = SimpleDateFormat("M월 d일 a HH:mm", Locale.KOREA)
    return sdf.format(date)
}

fun Long.formatDateKorean(): String {
    val date = Date(this)
    val sdf = SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA)
    return sdf.format(date)
}

fun Boolean.booleanToYn() = if(this) "Y" else "N"

/**
 * A null receiver compares as not equal, so null gives false.
 */
fun String?.isYes(): Boolean = this.equals("Y", ignoreCase = true)

/**
 * Any value other than exactly "F", including "f" or empty, maps to "MALE".
 */
fun String.toGender(): String = if (this == "F") "FEMALE" else "MALE"

val Date.formatDateWithWeekday: String get() {
    val dateFormat = SimpleDateFormat("yyyy.MM.dd. EEE")
    return dateFormat.format(this.time)
}

val Date.formatShortDateWithWeekday: String get() {
    val dateFormat = SimpleDateFormat("MM.dd. EEE")
    return dateFormat.format(this.time)
}

// ex. 15000 -> 1.5만
fun Int.formatKoreanUnits(unitList: List<Pair<Int, String>> = KOREAN_UNITS, hasComma: Boolean = true): String {
    for ((value, unit) in unitList) {
        if (this >= value) {
            val integerPart = this / value
            val truncateValue = value.div(10)
            val fractionalPart = (this % value) / (truncateValue)
            val formattedInt = if (hasComma) integerPart.formatWithCommas else integerPart.toString()
            return if (fractionalPart > 0) {
                "$formattedInt.$fractionalPart$unit"
            } else {
                "$formattedInt$unit"
            }
        }
    }
    // Below the smallest unit the number is only grouped, so 999 gives "999".
    return if (hasComma) this.formatWithCommas else this.toString()
}

val KOREAN_UNITS = listOf(
        100_000_000 to "억",
        10_000 to "만",
        1_000 to "천"
)

/**
 * Without the thousand unit, 2500 falls through and gives "2,500".
 */
val KOREAN_UNITS_SHORT = listOf(
        100_000_000 to "억",
        10_000 to "만",
)

val SimpleCityInfo?.isEmptyContact: Boolean get() {
    // Null, or all seven fields null, counts as empty.
    if(this == null) return true
    return this.weatherStatus == null &&
            this.weatherStatusKo == null &&
            this.lowestTemperature == null &&
            this.highestTemperature == null &&
            this.exchangeRate == null &&
            this.currency == null &&
            this.timeDifferent == null
}

/**
 * The pattern parameter goes to SimpleDateFormat; any failure returns 0, which cannot be told
 * apart from the epoch.
 */
fun String.parseDateToMillis(regex: String = "yyyyMMdd"): Long {
    return try {
        val sdf = SimpleDateFormat(regex, Locale.KOREA)
        val date = sdf.parse(this)
        date.time
    } catch(e: Exception) {
        0
    }
}

/**
 * Unlike the two variants below, an unparseable string throws here.
 */
fun Color.Companion.fromColorString(colorString: String): Color = Color(android.graphics.Color.parseColor(colorString))

fun Color.Companion.colorValueOrDefault(colorStr: String?): Color = runCatching { Color(android.graphics.Color.parseColor(colorStr)) }.getOrElse { Color.Unspecified }

fun Color.Companion.colorValueOrNull(colorStr: String?): Color? = runCatching { Color(android.graphics.Color.parseColor(colorStr)) }.getOrNull()

/**
 * Parts are compared numerically from left to right and the first difference decides: "1.10.0"
 * against "1.9.5" is true because 10 > 9, while "1.2.3" against "1.2.4" is false. Equal versions
 * give true. Fewer than three parts, or differing part counts, give false.
 */
fun String.isVersionAtLeast(targetVersionName: String): Boolean {
    val currentVersion = this.split(".")
    val targetVersion = targetVersionName.split(".")
    if(currentVersion.size < 3 || currentVersion.size != targetVersion.size) {
        FileLogger.logTrace("Version list size error :: current version size_${currentVersion.size}, target version size_${targetVersion.size}")
        return false
    }
    for ((current, target) in currentVersion.zip(targetVersion)) {
        if (current.toInt() < target.toInt()) {
            return false
        }
        if (current.toInt() > target.toInt()) {
            break
        }
    }
    return true
}

/**
 * Uses form encoding, so a space becomes "+"; an unsupported encoding name returns the input
 * unchanged.
 */
fun String.encodeUrl(enc: String = "utf-8"): String {
    return try {
        URLEncoder.encode(this, enc)
    } catch (e: Exception) {
        FileLogger.logInfo("encode Exception ${e.message}")
        this
    }
}

fun String.decodeUrl(enc: String = "utf-8"): String {
    return try {
        URLDecoder.decode(this, enc)
    } catch (e: Exception) {
        FileLogger.logInfo("decode Exception ${e.message}")
        this
    }
}

fun String.isFileExists(): Boolean = File(this).exists()

/**
 * File.length gives 0 when the file does not exist.
 */
fun String.fileSize(): Long = File(this).length()

fun File.toFileRequestBody(type: String = "multipart/form-data"): RequestBody =
        this.asRequestBody(type.toMediaType())

fun String.toTextRequestBody(type: String = "text/plain"): RequestBody =
        this.toRequestBody(type.toMediaType())

val String.isValidEmail: Boolean
    get() {
        val normalized = this.trim()
        if (!Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,3}$").matches(normalized)) return false
        if (this.length > 254) return false
        if (this.startsWith(".") || this.endsWith(".")) return false
        return !this.contains("..")
    }

/**
 * The receiver is sent as the id parameter. The timestamp goes into the fragment, which is not
 * sent in the HTTP request but makes each returned string different.
 */
fun String.buildCaptchaUrl(isVoice: Boolean): String {
    val baseUrl = "${ServerEnvironment.GW.url}/accounts/auth/captcha"
    val type = when(isVoice) {
        true -> "VOICE"
        false -> "IMAGE"
    }
    val timeStamp = System.currentTimeMillis()
    return Uri.parse(baseUrl)
            .buildUpon()
            .appendQueryParameter("id", this)
            .appendQueryParameter("type", type)
            .fragment(timeStamp.toString())
            .build()
            .toString()
}

fun Uri.getRedirectUri(): String? {
    // getQuery gives the decoded query. Everything after the first "redirectUri=" is returned,
    // including any later &-parameters.
    val query = this.query ?: return null
    val startIndex = query.indexOf("redirectUri=")
    if(startIndex == -1) return null
    return query.substring(startIndex + "redirectUri=".length)
}
