package app.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.constant.AppIconType
import app.crypto.AesCipher
import app.serverconfig.ServerEnvironment
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.ApplicationClass
import com.cylevo.dotcom.R
import java.io.InputStream
import java.io.InputStreamReader
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object AppUtils {

    const val BASE_WIDTH_DP = 360

    /**
     * 서버 시간을 기준으로 현재 시간을 "yyyyMMddHHmmss" 형식으로 반환합니다.
     * - 서버 시간 파싱에 실패하면 기기 현재 시간을 사용합니다.
     */
    fun getCompactServerTime(): String {
        // The stored server time is returned as is and is not advanced by the time elapsed since
        // it was received. A missing or unparseable value falls back to the device clock.
        val serverTimeString = AppGlobals.versionInfo?.serverTime
        val parsedDate = if (serverTimeString == null) null else try {
            // Parsing and formatting both use the default time zone, so the wall-clock digits
            // carry over unchanged. For example, "2024.01.02 03:04:05" becomes "20240102030405".
            SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.KOREA).parse(serverTimeString)
        } catch (e: Exception) {
            FileLogger.logVerbose(e.localizedMessage)
            null
        }

        return SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(parsedDate ?: Date())
    }

    /**
     * 서버 시간을 기준으로 현재 시간을 "yyyy.MM.dd HH:mm:ss.SSS" 형식으로 반환합니다.
     */
    fun getServerTimeMillisText(): String {
        val serverTimeString = AppGlobals.versionInfo?.serverTime
        val parsedDate = if (serverTimeString == null) null else try {
            // This pattern needs milliseconds in the stored text. A value without the ".SSS" part
            // fails to parse, and the device time is used instead.
            SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.KOREA).parse(serverTimeString)
        } catch (e: Exception) {
            FileLogger.logVerbose(e.localizedMessage)
            null
        }

        return SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.KOREA).format(parsedDate ?: Date())
    }

    /**
     * InputStream 데이터를 주어진 버퍼 크기로 읽으며, 읽은 각 청크를 콜백으로 전달합니다.
     */
    fun copyStreamChunks(
        buffer: ByteArray,
        inputStream: InputStream,
        onChunkRead: (buffer: ByteArray, count: Int) -> Unit,
    ) {
        var numRead: Int
        // read returns -1 only at end of stream, which stops the loop. A zero-length buffer makes
        // read return 0 every time, so the loop never ends; pass a non-empty buffer.
        while (inputStream.read(buffer).also { numRead = it } >= 0) {
            // The same buffer is reused for every chunk, so only its first count bytes are valid
            // in each call.
            onChunkRead(buffer, numRead)
        }
    }

    /**
     * 사용자가 선택한 앱 아이콘 플래그(appIconFlag)에 따라,
     * BasicAppIconAlias / EventAppIconAlias 의 활성 상태를 변경한다.
     * - 기본 아이콘이거나 flag가 없을 때: 기본 아이콘 Alias 활성화
     * - EVENT 아이콘 flag일 때: 이벤트 아이콘 Alias 활성화
     *
     * @param context 현재 애플리케이션 컨텍스트
     * @param appIconFlag 사용자가 선택한 아이콘 종류
     */
    fun applyAppIconAlias(context: Context, appIconFlag: String) {
        val pm: PackageManager = context.packageManager

        // launcher alias name 조합
        val basicAlias = ComponentName(context, context.packageName + ".BasicAppIconAlias")
        val eventAlias = ComponentName(context, context.packageName + ".EventAppIconAlias")

        // An empty flag counts as BASIC. A flag that matches neither BASIC nor EVENT disables both
        // aliases.
        val basicState =
            if (appIconFlag.isEmpty() || (AppIconType.BASIC.data == appIconFlag)) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            else PackageManager.COMPONENT_ENABLED_STATE_DISABLED

        val eventState =
            if (AppIconType.EVENT.data == appIconFlag) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            else PackageManager.COMPONENT_ENABLED_STATE_DISABLED

        // DONT_KILL_APP keeps the running process alive while the launcher component changes.
        pm.setComponentEnabledSetting(basicAlias, basicState, PackageManager.DONT_KILL_APP)
        pm.setComponentEnabledSetting(eventAlias, eventState, PackageManager.DONT_KILL_APP)
    }

    /**
     * 주어진 문자열을 다른 날짜 형식으로 변환합니다.
     *
     * - pattern 예: "yyyyMMdd"
     * - changePattern 예: "yyyy.MM.dd"
     *
     * 예)
     * convertDateFormat("20250717", "yyyyMMdd", "yyyy.MM.dd")
     * //  -> "2025.07.17"
     *
     * @param date 원본 날짜 문자열 (예: "20250717")
     * @param pattern 원본 형식
     * @param changePattern 변환할 형식
     * @return 변환된 날짜 문자열
     */
    fun convertDateFormat(date: String, pattern: String, changePattern: String): String {
        val inputFormat = SimpleDateFormat(pattern, Locale.KOREA)
        val outputFormat = SimpleDateFormat(changePattern, Locale.KOREA)
        // Unparseable input throws ParseException, which is not caught here.
        val parsedDate = inputFormat.parse(date)
        return outputFormat.format(parsedDate ?: 0)
    }

    /**
     * 주어진 이미지 URL을 리사이징된 형식으로 변환합니다.
     * - "https://" 를 포함하면 그대로 사용하고
     * - 아니면 CMS 기반의 리사이징 URL 형식으로 보정합니다.
     *
     * @param url 원본 이미지 URL (절대/상대 경로 가능)
     * @return 리사이징된 이미지 URL
     */
    fun toResizedImageUrl(url: String): String {
        return if (!url.contains("https://")) {
            ServerEnvironment.IMAGE.url + "/usr/cms/resize/400_0/" + url.trim()
        } else url.trim()
    }

    /**
     * toResizedImageUrl의 null 대응 버전.
     * url이 null일 경우 null 반환.
     *
     * @param url nullable 이미지 URL
     * @return 리사이징된 URL 또는 null
     */
    fun toResizedImageUrlOrNull(url: String?): String? {
        return url?.let { toResizedImageUrl(it) }
    }

    /**
     * 주어진 문자열이 런쳐 프로필 링크 인지 확인합니다.
     *
     * @param str 확인할 문자열
     * @return true: 런쳐 프로필 링크 , false: 런쳐 프로필 링크 아님
     */
    fun isLauncherProfileLink(str: String?): Boolean {
        str?.let {
            if (it.contains("?key=")) {
                // For "x?key=launcher&profile=1" the params are ["launcher", "profile=1"], which
                // gives true. Only the segment right after "launcher" is checked for "profile=".
                val params = it.split("?key=")[1].split("&")
                if (params.size > 1 && (params[0] == "launcher") && params[1].contains("profile=")) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 숫자 또는 숫자로 변환 가능한 문자열을 숫자 (예: 1,234) 형태 문자열로 포맷합니다.
     *
     * @param data 정수 또는 문자열 형태의 숫자
     * @return 포맷된 문자열 (예: "12,345")
     */
    fun formatThousands(data: Any): String {
        // Only Int and strings that fit in Int are formatted. Long, Double and out-of-range
        // strings give "". For example, 1234567 becomes "1,234,567".
        val number = when (data) {
            is Int -> data
            is String -> data.toIntOrNull()
            else -> null
        }

        return number?.let {
            val symbols = DecimalFormatSymbols(Locale.KOREA)
            val formatter = DecimalFormat("#,###", symbols)
            formatter.format(it).toString()
        } ?: ""
    }

    /**
     * 현재 UTC(협정 세계시) 시각을 주어진 포맷으로 반환합니다.
     *
     * @param format 원하는 포맷 문자열 (예: "yyyyMMddHHmmss")
     * @return 포맷된 UTC 시간, 실패 시 null
     */
    fun formatUtcNow(format: String): String? {
        // An invalid pattern throws IllegalArgumentException, which becomes null here. formatNow
        // returns "" in the same case.
        return try {
            val formatter = SimpleDateFormat(format, Locale.KOREA)
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            formatter.format(Date())
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 현재 시간을 지정한 시간대(timeZone) 기준으로 원하는 포맷으로 반환합니다.
     *
     * @param timeZone 기준 시간대 (기본값: UTC)
     * @param format 포맷 문자열 (기본값: "yyyyMMddHHmmss")
     * @return 포맷된 현재 시간
     */
    fun formatNow(
        timeZone: TimeZone = TimeZone.getTimeZone("UTC"),
        format: String = "yyyyMMddHHmmss"
    ): String {
        return try {
            val formatter = SimpleDateFormat(format, Locale.KOREA)
            formatter.timeZone = timeZone
            formatter.format(Date())
        } catch (e: Exception) {
            FileLogger.logVerbose(e.localizedMessage)
            ""
        }
    }

    /**
     * assets 폴더의 파일을 읽어 텍스트로 반환합니다.
     *
     * @param file assets 내의 파일 이름 (예: "data.json")
     * @return 파일 내용 텍스트 (실패 시 빈 문자열)
     */
    fun readAssetText(file: String): String {
        var text: String? = null
        // open throws if the asset is missing, so "" is returned only when appContext or assets is
        // null.
        ApplicationClass.appContext?.assets?.open(file)?.let {
            InputStreamReader(it, Charsets.UTF_8).apply {
                text = readText()
                try {
                    this.close()
                } catch (e: Exception) {
                    FileLogger.logTrace(e.localizedMessage)
                }
            }
        }
        return text ?: ""
    }

    /**
     * 두 문자열 사이에 있는 부분 문자열을 추출합니다.
     *
     * @param allString 전체 문자열
     * @param firstString 시작 문자열
     * @param lastString 끝 문자열
     * @return 시작과 끝 문자열 사이의 부분 문자열, 없으면 빈 문자열
     */
    fun substringBetween(allString: String, firstString: String, lastString: String): String {
        // If firstString is absent the result is "". If lastString is absent, everything after
        // firstString is returned. For example, ("a[b]c", "[", "]") gives "b".
        return allString.substringAfter(firstString, "").substringBefore(lastString)
    }

    /**
     * 디바이스의 화면 높이를 반환합니다. (픽셀 단위)
     *
     * @param context 컨텍스트
     * @return 화면 높이 (픽셀)
     */
    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    /**
     * 디바이스의 화면 너비를 반환합니다. (픽셀 단위)
     *
     * @param context 컨텍스트
     * @return 화면 너비 (픽셀)
     */
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    /** The same width (pixels) from a [Configuration], for composables that hold LocalConfiguration. */
    fun getScreenWidth(configuration: Configuration): Int = configuration.screenWidthDp * configuration.densityDpi / 160

    val EDGE_MARGIN: Dp
        @Composable
        get() {
            // On the tablet path the width is at least 650, so the margin is at least 11dp.
            // Integer division rounds down, so widths 800 and 801 both give 86dp.
            return if (MOBILE_COMPOSE) {
                MOBILE_MARGIN.dp
            } else {
                ((LocalConfiguration.current.screenWidthDp - TABLET_CONTENT_MAX_WIDTH) / 2).dp
            }
        }

    val EDGE_MARGIN_INT: Int
        @Composable
        get() {
            return if (MOBILE_COMPOSE) {
                MOBILE_MARGIN
            } else {
                ((LocalConfiguration.current.screenWidthDp - TABLET_CONTENT_MAX_WIDTH) / 2)
            }
        }

    @Composable
    fun getEdgeMarginFor14Dp(needMargin: Boolean = false): Dp {
        return if (MOBILE_COMPOSE) {
            14.dp
        } else {
            // For a width of 800 the margin is 86dp, or 94dp when needMargin is true.
            val screenWidth = LocalConfiguration.current.screenWidthDp
            ((screenWidth - TABLET_CONTENT_MAX_WIDTH) / 2).dp + if (needMargin) 8.dp else 0.dp
        }
    }

    /**
     * 현재 디바이스가 모바일 화면 기준인지 판별합니다.
     *
     * @return 모바일용 화면 폭 미만인 경우 true, 아니면 false
     */
    val MOBILE_COMPOSE: Boolean
        @Composable
        get() {
            return LocalConfiguration.current.screenWidthDp < TABLET_MIN_WIDTH
        }

    /**
     * 디바이스의 하단 네비게이션 바 높이를 계산하여 반환합니다.
     *
     * @param context 컨텍스트
     * @return 네비게이션 바 높이 (픽셀)
     */
    fun getNavigationBarHeight(context: Context): Int {
        val wm = context.getSystemService(WindowManager::class.java)!!
        val display = wm.defaultDisplay
        val realSize = Point()
        display.getRealSize(realSize)
        val screenHeight = context.resources.displayMetrics.heightPixels
        // The physical screen height minus the app-visible height gives the bar height, e.g. 2400
        // - 2280 = 120. Negative differences are clamped to 0.
        return (realSize.y - screenHeight).coerceAtLeast(0)
    }

    /**
     * 콘텐츠 최대 너비를 기준으로 좌우 마진을 계산하여 반환합니다.
     * `(화면너비 - 628) / 2`
     *
     * @return 현재 화면 폭에 따른 좌우 마진 값 (`Dp`)
     */
    val TABLET_EDGE_MARGIN: Dp
        @Composable
        get() {
            // There is no MOBILE_COMPOSE check here, so widths below 628 give a negative value,
            // e.g. 360 gives -134dp.
            return ((LocalConfiguration.current.screenWidthDp - TABLET_CONTENT_MAX_WIDTH) / 2).dp
        }

    fun isKoreaTimeZone(): Boolean {
        // Only the exact ID "Asia/Seoul" matches. Other IDs with the same offset return false.
        return TimeZone.getDefault().id == "Asia/Seoul"
    }

    private const val TABLET_MIN_WIDTH = 650
    private const val MOBILE_MARGIN = 20
    private const val TABLET_CONTENT_MAX_WIDTH = 628

    /**
     * 화면 너비가 태블릿 기준 미만이면 true 를 반환합니다.
     */
    fun isMobileScreen(context: android.content.Context): Boolean {
        val configuration = context.resources.configuration
        return configuration.screenWidthDp < TABLET_MIN_WIDTH
    }

    /**
     * 푸시 권한 유무가 필요할 때 체크하기
     */
    fun isNotificationEnabled(context: Context): Boolean {
        val notificationManager =
            androidx.core.app.NotificationManagerCompat.from(context)
        return notificationManager.areNotificationsEnabled()
    }

    /**
     * 앱 아이콘 배지 카운트 업데이트용
     */
    fun updateBadgeCount(count: Int) {
        val applicationContext = ApplicationClass.appContext ?: return
        // The method returns without broadcasting when appContext is null or the package has no
        // launch intent.
        applicationContext.packageManager.getLaunchIntentForPackage(applicationContext.packageName)
            ?.let { launchIntent ->
                val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE").apply {
                    putExtra("badge_count_package_name", launchIntent.getPackage())
                    putExtra("badge_count_class_name", launchIntent.component?.className)
                    putExtra("badge_count", count)
                }
                applicationContext.sendBroadcast(intent)
            }
    }

    fun setUuidSystemProperties(
        context: Context,
        serverEnvMode: String?,
        firstLaunch: Boolean = true
    ) {
        val res = context.resources
        var uuidKey = res.getString(R.string.tms_key_dev)
        var uuidKey2 = res.getString(R.string.uuid_key_dev)
        // Release keys are used for "prod", null, blank, or the STG server. Dev keys are
        // used only for other explicit modes.
        if (serverEnvMode == "prod" || serverEnvMode == null || serverEnvMode.isBlank() || ServerEnvironment.isStg) {
            uuidKey = res.getString(R.string.tms_key_release)
            uuidKey2 = res.getString(R.string.uuid_key_release)
        }

        app.util.FileLogger.logVerbose("isStg : ${ServerEnvironment.isStg}")

        // After the first launch, the properties are rewritten only when the UUID property is
        // unset or empty. Existing values are kept. System properties live only for the current
        // process.
        AesCipher.KeyType.UUID.let { key ->
            if (firstLaunch || (!firstLaunch && System.getProperty(key.type)
                    .isNullOrEmpty())
            ) {
                System.setProperty(key.type, uuidKey2)
                System.setProperty(AesCipher.KeyType.TMS.type, uuidKey)
            }
        }
    }

    fun getServerDateText(): String {
        val serverTimeString = AppGlobals.versionInfo?.serverTime
        val parsedDate = if (serverTimeString == null) null else try {
            SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.KOREA).parse(serverTimeString)
        } catch (e: Exception) {
            FileLogger.logVerbose(e.localizedMessage)
            null
        }

        return SimpleDateFormat("yyyy.MM.dd", Locale.KOREA).format(parsedDate ?: Date())
    }

    /**
     * 기준 화면 크기 (가로, 세로) 모음입니다.
     */
    enum class ScreenSize(val width: Int, val height: Int) {
        W828_H1280(828, 1280),
        W956_H2268(956, 2268),
        W1242_H1920(1242, 1920),
        W1242_H2160(1242, 2160),
        W1242_H2400(1242, 2400),
        W1242_H2640(1242, 2640),
        W1656_H3040(1656, 3040),
        W1656_H3200(1656, 3200),
        W1760_H2600(1760, 2600),
        W2034_H2208(2034, 2208),
        W2160_H1856(2160, 1856);
    }

    enum class CodeLevel(code: String) {
        E1("E1"),
        E2("E2"),
        E3("E3"),
        E4("E4"),
        E5("E5"),
        E6("E6"),
    }
}
