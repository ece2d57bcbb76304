/*
 * Converts parameter objects and incoming app links into Criteo SDK events, and loads deep-linked
 * pages into a WebView. trackFromParams stores the service name, hashed email and language in
 * instance fields and then picks a send method. Each send method builds one event, tags it and
 * sends it through a new tracker from createTracker, which reads those fields, so they must be set
 * before any send. The air paths add travel dates through applyDates, which uses parseDate and
 * formatDate. handleDeepLink reports the link, then loads a URL and attaches auth headers only
 * when the host and scheme match the configured web base.
 */
package app.criteo

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import app.serverconfig.ServerEnvironment
import app.util.AppUtils
import app.util.FileLogger
import app.util.WebUtils
import com.tms.sdk.common.util.StringUtil
import com.criteo.events.DeepLinkEvent
import com.criteo.events.EventTracker
import com.criteo.events.HomeEvent
import com.criteo.events.PingEvent
import com.criteo.events.ProductListEvent
import com.criteo.events.ProductViewEvent
import com.criteo.events.TransactionEvent
import com.criteo.events.ProductItem
import com.criteo.events.TransactionItem
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import org.json.JSONObject

/**
 * One instance keeps service name, email and language between calls, so a direct send call uses
 * whatever the last trackFromParams or xsell view left behind.
 */
class CriteoEventManager(private val context: Context) {

    private val packageName: String = context.packageName
    /**
     * Set to "ja" for the "air" service and "ko" otherwise. An xsell product view switches it back
     * to "ko", and that value stays for later trackers until the next trackFromParams.
     */
    private var language: String = "ko"
    private var serviceName = ""
    private var hashedEmail: String? = ""

    /**
     * Missing keys become empty strings, so every field is a non-null String. An unknown or empty
     * "evt" value sends nothing, but the service name and email are still overwritten.
     */
    fun trackFromParams(params: JSONObject) {
        serviceName = params.optString("svc", "")
        hashedEmail = params.optString("hashemail", "")
        val evt = params.optString("evt", "")
        val pid = params.optString("pid", "")
        val price = params.optString("price", "")
        val quantityStr = params.optString("quantity", "")
        val tid = params.optString("tid", "")
        val sdate = params.optString("sdate", "")
        val edate = params.optString("edate", "")
        val xaccount = params.optString("xaccount", "")


        FileLogger.logVerbose("""
            
            [svcName]$serviceName
            [hashedEmail]$hashedEmail
            [eventName]$evt
            [pid]$pid
            [price]$price
            [quantity]$quantityStr
            [tid]$tid
            [sDate]$sdate
            [eDate]$edate
            [xAccount]$xaccount
            """.trimIndent()
        )

        // This must run before dispatch, because createTracker reads language when each event is
        // sent.
        language = if (serviceName == "air") "ja" else "ko"
        when (evt) {
            "home" ->
                sendHomeEvent()

            "product_list" ->
                sendProductList(pid)

            "product_view" ->
                if (serviceName == "air") {
                    sendAirProductView(pid!!, sdate!!, edate!!, false)
                } else {
                    sendProductView(pid!!)
                }

            "transaction" -> {
                // An empty quantity gives 0. Any other value goes through toInt, which throws
                // NumberFormatException on non-numeric text, for example "2" gives 2 but "two"
                // throws.
                val quantity = if (quantityStr?.isNotEmpty() == true) quantityStr.toInt() else 0
                if (serviceName == "air") {
                    // The air transaction also sends a follow-up xsell product view after the
                    // transaction event.
                    sendAirTransaction(pid!!, price, quantity, sdate!!, edate!!, tid!!)
                } else {
                    sendTransaction(pid!!, price, quantity, tid!!)
                }
            }

        }
    }

    /**
     * Carries no extra data, but the tracker still uses the current language and hashed email.
     */
    fun sendPing() {
        val trace = PingEvent()

        val tr = createTracker()
        tr.trackPing(trace)
    }

    fun sendDeepLinkEvent(deepLink: String?) {
        val trace = DeepLinkEvent(deepLink)

        val tr = createTracker()
        tr.trackDeepLink(trace)
    }

    fun sendHomeEvent() {
        val trace = HomeEvent()
        // Every non-air service is tagged with its name under MENU_TYPE_KEY. An empty service name
        // is tagged as an empty value.
        if (serviceName != "air") {
            trace.addExtraData(MENU_TYPE_KEY, serviceName)
        }

        val tr = createTracker()
        tr.trackHomeView(trace)
    }

    /**
     * Accepts either a bracketed list or a single id. Splitting on commas, then stripping brackets
     * and spaces from each piece, turns "[7, 8]" into items "7" and "8", each priced 0.0.
     */
    fun sendProductList(pid: String?) {
        val listOfBoughtItems: MutableList<ProductItem?> = ArrayList()

        if (!(pid?.isEmpty() == true)) {
            // ex: [7648322, 7836645, 7836533, 7836470, 7836500] 형태로 넘어오고 있어 아래와 같이 처리 필요
            // []를 ""으로 대체, ","을 기준으로 잘라서 list에 담기
            val tempArray = pid?.split(",")?.toTypedArray()
            tempArray?.forEachIndexed { index, element ->
                val tempList = element.replace("[", "").replace("]", "").trim()
                listOfBoughtItems.add(ProductItem(tempList, 0.0))
            }
        }
        // The list is empty only when pid is null or empty. A non-empty pid always yields at least
        // one item, even one made only of brackets.
        if (!listOfBoughtItems.isEmpty()) {
            val trace = ProductListEvent(listOfBoughtItems)
            trace.setCurrency(Currency.getInstance("KRW"))
            if (serviceName != "air") {
                trace.addExtraData(MENU_TYPE_KEY, serviceName)
            }

            val tr = createTracker()
            tr.trackProductList(trace)
        }
    }

    /**
     * Sends one product view priced 0.0 in KRW, tagged with the menu type unless the service is
     * air.
     */
    fun sendProductView(productId: String) {
        // 인자 productId : String // 그냥 one depth String값 - 아이디값
        val trace = ProductViewEvent(productId, 0.0)
        trace.setCurrency(Currency.getInstance("KRW"))
        if (serviceName != "air") {
            trace.addExtraData(MENU_TYPE_KEY, serviceName)
        }

        val tr = createTracker()
        tr.trackProductView(trace)
    }

    /**
     * The start and end dates are applied only when both dates parse. With isXsellTrue the event
     * gets the "xsell"="yes" flag, and language becomes "ko" before createTracker, so this event
     * and later ones use "ko".
     */
    fun sendAirProductView(
        productId: String,
        sdate: String,
        edate: String,
        isXsellTrue: Boolean
    ) {
        // 항공만 xsell 이벤트 차별적으로 전송 -> string 값으로 구분한다.
        val trace = ProductViewEvent(productId, 0.0)
        trace.setCurrency(Currency.getInstance("KRW"))

        applyDates(sdate, edate, trace, null)

        if (isXsellTrue) {
            trace.addExtraData("xsell", "yes")
            language = "ko" // xsell일 경우 ko로 설정
        }
        // On the paths from trackFromParams the service is "air" here, so this adds nothing.
        addMenuType(trace)

        val tr = createTracker()
        tr.trackProductView(trace)
    }

    fun sendTransaction(
        pid: String,
        finalPrice: String?,
        quantity: Int,
        tid: String
    ) {
        // A null or empty price gives 0.0F. Otherwise the text is parsed as a float, for example
        // "12000" gives 12000.0, and non-numeric text throws NumberFormatException.
        val price = if (finalPrice?.isNotEmpty() == true) finalPrice.toFloat() else 0.0F
        val itemObject = TransactionItem(pid, price, quantity)

        val items: MutableList<TransactionItem> = ArrayList()
        items.add(itemObject)
        // Each transaction carries exactly one item and is keyed by tid.
        val trace = TransactionEvent(tid, items)

        trace.setCurrency(Currency.getInstance("KRW"))

        if (serviceName != "air") {
            trace.addExtraData(MENU_TYPE_KEY, serviceName)
        }

        val tr = createTracker()
        tr.trackTransaction(trace)
    }

    fun sendAirTransaction(
        pid: String,
        finalPrice: String?,
        quantity: Int,
        sdate: String,
        edate: String,
        tid: String
    ) {
        val price = if (finalPrice?.isNotEmpty() == true) finalPrice.toFloat() else 0.0F
        val itemObject = TransactionItem(pid, price, quantity)

        val items: MutableList<TransactionItem> = ArrayList()
        items.add(itemObject)
        val trace = TransactionEvent(tid, items)
        trace.setCurrency(Currency.getInstance("KRW"))

        // Passing null for the view argument sends the dates to the transaction instead.
        applyDates(sdate, edate, null, trace)
        if (serviceName != "air") {
            trace.addExtraData(MENU_TYPE_KEY, serviceName)
        }

        val tr = createTracker()
        tr.trackTransaction(trace)

        // The same pid and dates are reused for the xsell view, which also changes language for
        // later events.
        sendAirProductView(pid, sdate, edate, true)
    }

    /**
     * Builds a new tracker on every call, with country fixed to "KR". The hashed email is first
     * cleared and then set only when the stored value is non-empty.
     */
    fun createTracker(): EventTracker {
        val tr = EventTracker(context)
        tr.setCountry("KR")
        tr.setLanguage(language)
        tr.setPackageName(packageName)
        tr.setHashedEmail("")

        if (hashedEmail?.isNotEmpty() == true) {
            tr.setHashedEmail(hashedEmail)
        }
        return tr
    }
    /**
     * Only null or the exact empty string count as blank. Whitespace such as " " does not.
     */
    fun isBlank(value: String?): Boolean {
        return value == null || value == ""
    }

    /**
     * Everything after the first "url=" is treated as the target, so "...&url=X" gives "X".
     */
    fun loadCriteoUrl(webView: WebView, deepLink: String?) {
        var url = deepLink
        url = url!!.substring(url.indexOf("url=") + 4)
        loadWithHeadersForOwnHost(webView, url)
    }

    /**
     * Auth headers are attached only to pages on the configured web host. Any other URL loads
     * without them.
     */
    private fun loadWithHeadersForOwnHost(webView: WebView, url: String) {
        if (isOwnWebHost(url)) {
            webView.loadUrl(url, WebUtils.getAuthHeaders(context))
        } else {
            webView.loadUrl(url)
        }
    }

    /**
     * Compares host and scheme without regard to case and ignores port and path. A missing base
     * URL, base host or target host gives false, and so does the same host with http versus https.
     */
    private fun isOwnWebHost(url: String): Boolean {
        val base = ServerEnvironment.WEB.url ?: return false
        val baseUri = Uri.parse(base)
        val target = Uri.parse(url)
        val baseHost = baseUri.host ?: return false
        val targetHost = target.host ?: return false
        return baseHost.equals(targetHost, ignoreCase = true) &&
            baseUri.scheme.equals(target.scheme, ignoreCase = true)
    }

    /**
     * Runs only for intents that have data and exactly the "cylevo" scheme. Every accepted link is
     * first reported as a deep-link event, before any loading.
     */
    fun handleDeepLink(intent: Intent?, webView: WebView) {
        if (intent == null || intent.dataString == null || intent.scheme == null) return
        if ("cylevo" != intent.scheme) return

        val deepLinkUrl = intent.dataString
        sendDeepLinkEvent(deepLinkUrl)

        // Links marked "svc=criteo" take only the criteo load path. Other links may take both the
        // profile load and the "url=" load, in that order.
        if (deepLinkUrl!!.contains("svc=criteo")) {
            loadCriteoUrl(webView, deepLinkUrl)
        } else {
            FileLogger.logVerbose("scheme : " + intent.scheme)
            FileLogger.logVerbose("value : $deepLinkUrl")
            var url: String?
            if (AppUtils.isLauncherProfileLink(deepLinkUrl)) {
                // The profile is the text after the first "profile=". It is applied before WEB.url
                // is read, so the base URL loaded reflects the chosen flavor.
                val profile = deepLinkUrl.split("profile=".toRegex())[1]

                if (!StringUtil.isEmpty(profile)) {
                    ServerEnvironment.setFlavor(profile)
                }

                url = ServerEnvironment.WEB.url
                FileLogger.logVerbose("[DeepLink] LOADING Deep Link : $url")
                if (url != null) {
                    webView.loadUrl(url, WebUtils.getAuthHeaders(context))
                }
            }
            if (deepLinkUrl.contains("url=")) {
                // The regex removes "url=" together with a "?" just before it when there is one,
                // and index 1 is the text after the first match, so "...?url=X" gives "X".
                url = deepLinkUrl.split("\\??url=".toRegex())[1]
                loadWithHeadersForOwnHost(webView, url)
            }
        }

        // Clearing the data leaves the intent with no scheme, so a repeat call with the same
        // intent returns at the first check.
        intent.data = Uri.EMPTY
    }

    fun addMenuType(productViewEvent: ProductViewEvent) {
        if (serviceName != "air") {
            productViewEvent.addExtraData(MENU_TYPE_KEY, serviceName)
        }
    }

    /**
     * Both dates must be non-blank and in DATE_PATTERN. Each date is broken into year, month and
     * day strings and rebuilt as a GregorianCalendar with month minus one, because Calendar months
     * start at zero, so "05" becomes 4. Only one event is updated, and the view event wins when
     * both are given.
     */
    fun applyDates(
        sdate: String?,
        edate: String?,
        productViewEvent: ProductViewEvent? = null,
        transactionEvent: TransactionEvent? = null
    ) {
        val iDate = sdate
        val oDate = edate

        if (isBlank(iDate)) {
            return
        }

        if (isBlank(oDate)) {
            return
        }

        try {
            val arrival = parseDate(iDate, DATE_PATTERN)
            var arrivalY = formatDate(arrival, YEAR_PATTERN)
            var arrivalM = formatDate(arrival, MONTH_PATTERN)
            var arrivalD = formatDate(arrival, DAY_PATTERN)

            val departure = parseDate(oDate, DATE_PATTERN)
            var departureY = formatDate(departure, YEAR_PATTERN)
            var departureM = formatDate(departure, MONTH_PATTERN)
            var departureD = formatDate(departure, DAY_PATTERN)
            if (!isBlank(arrivalY) && !isBlank(arrivalM) && !isBlank(arrivalD) &&
                !isBlank(departureY) && !isBlank(departureM) && !isBlank(departureD)
            ) {
                if (productViewEvent != null) {
                    productViewEvent.setStartDate(
                        GregorianCalendar(
                            arrivalY!!.toInt(),
                            arrivalM!!.toInt() - 1,
                            arrivalD!!.toInt()
                        )
                    )
                    productViewEvent.setEndDate(
                        GregorianCalendar(
                            departureY!!.toInt(),
                            departureM!!.toInt() - 1,
                            departureD!!.toInt()
                        )
                    )
                } else if (transactionEvent != null) {
                    transactionEvent.setStartDate(
                        GregorianCalendar(
                            arrivalY!!.toInt(),
                            arrivalM!!.toInt() - 1,
                            arrivalD!!.toInt()
                        )
                    )
                    transactionEvent.setEndDate(
                        GregorianCalendar(
                            departureY!!.toInt(),
                            departureM!!.toInt() - 1,
                            departureD!!.toInt()
                        )
                    )
                }
            }
        } catch (e: Exception) {
            FileLogger.logVerbose("## Exception eventProductView : $e")
        }
    }

    /**
     * The US locale keeps the output digits ASCII, so toInt in applyDates can read them.
     */
    fun formatDate(date: Date?, pattern: String): String {
        val dateFormat = SimpleDateFormat(pattern, Locale.US)
        return dateFormat.format(date)
    }

    /**
     * Tries the given pattern first. Under a Korean default locale it replaces a trailing "AM" or
     * "PM", together with the character before it, by a space and the Korean marker, and parses
     * again. For the exact 12-hour pattern it finally retries as 24-hour time. It returns null
     * when every attempt fails.
     */
    fun parseDate(string: String?, pattern: String): Date? {
        var simpleDateFormat = SimpleDateFormat(pattern, Locale.US)
        var d: Date? = null
        try {
            d = simpleDateFormat.parse(string)
        } catch (e: ParseException) {
            // 한국어 로케일이면 AM/PM을 오전/오후로 바꿔 다시 파싱
            if (Locale.getDefault()
                    .language == "ko" || Locale.getDefault().language == "kr" || Locale.getDefault()
                    .language == "한국어" || Locale.getDefault()
                    .language == "Ko" || Locale.getDefault()
                    .language == "Kr" || Locale.getDefault()
                    .language == "korea" || Locale.getDefault().language == "korean" && string != null && string.length > 2
            ) {
                // The last two characters decide the marker. For example "20x 10:30 PM" keeps "20x
                // 10:30" and appends " 오후".
                val tempKor = string!!.substring(string.length - 2)
                var result: String? = null
                if (tempKor == "AM") {
                    // 1. 'AM' 한글로 변환
                    result = string.substring(0, string.length - 3) + " " + "오전"
                    try {
                        d = simpleDateFormat.parse(result)
                    } catch (e1: ParseException) {
                        FileLogger.logInfo(e1.toString())
                    }
                } else if (tempKor == "PM") {
                    // 2. 'PM' 한글로 변환
                    result = string.substring(0, string.length - 3) + " " + "오후"
                    try {
                        d = simpleDateFormat.parse(result)
                    } catch (e1: ParseException) {
                        FileLogger.logInfo(e1.toString())
                    }
                }
            } else {
                FileLogger.logVerbose("stringToDate exception1 : $e")
            }
        }
        // This fallback applies only to the literal "yyyyMMdd hh:mm aa" pattern, so applyDates,
        // which passes DATE_PATTERN, never reaches it.
        if (pattern == "yyyyMMdd hh:mm aa" && d == null) {
            val tempPattern = "yyyyMMdd HH:mm"
            simpleDateFormat = SimpleDateFormat(tempPattern, Locale.US)
            try {
                d = simpleDateFormat.parse(string)
            } catch (ee: ParseException) {
                FileLogger.logVerbose("stringToDate exception2 : $ee")
            }
        }
        return d
    }

    companion object {
        /**
         * The extra-data key that carries the service name on non-air events.
         */
        const val MENU_TYPE_KEY = "menu_type"

        // Date 포맷
        const val DATE_PATTERN = "yyyyMMdd"
        /**
         * DATE_PATTERN is the expected input format for sdate and edate. These three patterns
         * extract the numeric year, month and day strings from a parsed date.
         */
        const val YEAR_PATTERN = "yyyy"
        const val MONTH_PATTERN = "MM"
        const val DAY_PATTERN = "dd"
    }

}
