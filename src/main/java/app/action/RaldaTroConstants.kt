/*
 * Gathers the shared constants for the RaldaTro feature: the notification-settings intent action
 * and its extra keys, Y/N flags, travel-type codes, JSON and CDN addresses, and several enums.
 * RaldaTroStatus is the one with logic. Each of its builders first passes the comma-separated type
 * codes to containsValidType to pick fit or pkg, then joins that choice with the status's crmPage
 * or Korean label. Every name lookup in these enums returns null when nothing matches, rather than
 * throwing.
 */
package app.action

import com.cylevo.dotcom.ResourceIds.DrawableIds
import com.cylevo.dotcom.ResourceIds.StringIds
import androidx.annotation.StringRes
import androidx.annotation.DrawableRes

object RaldaTroConstants {

    const val PAREN_OPEN  = "("
    const val PIPE        = "|"
    const val PAREN_CLOSE = ")"


    // 앱 알림 설정 인텐트 액션
    const val APP_NOTIFICATION_SETTINGS_ACTION = "android.settings.APP_NOTIFICATION_SETTINGS"
    /**
     * The package and uid extras go with the notification-settings action above, and both are
     * plain key names without the android.provider.extra prefix.
     */
    const val EXTRA_APP_PACKAGE = "app_package"
    const val EXTRA_APP_UID = "app_uid"

    /**
     * The stored key is "isRaldaTro", so any reader of this flag must look it up under that
     * string, whatever the constant's name says.
     */
    const val IS_HANA_ON_KEY = "isRaldaTro"

    /**
     * Flags are single upper-case letters, so a lower-case "y" will not equal YES.
     */
    const val YES = "Y"
    const val NO  = "N"

    /**
     * These are travel-type codes: containsValidType returns true when a type list holds any one
     * of these four, and the builders then choose fit; otherwise they choose pkg.
     */
    const val TYPE_HH    = "HH"
    const val TYPE_MC    = "MC"

    const val TYPE_HA    = "HA"

    const val TYPE_FND = "FND"

    /**
     * crmPage and tourStatueKor default to empty strings, and only BEFORE, PRESENT and AFTER set
     * them. Those three share one tooltip, while the two no-reservation entries share the other.
     */
    enum class RaldaTroStatus(
        @StringRes val tooltipMessage: Int,
        val crmPage: String = "",
        val tourStatueKor: String  = ""
    ) {
        NO_RESERVATION(
            tooltipMessage = StringIds.tooltipNoReservation
        ),
        BEFORE(
            tooltipMessage = StringIds.tooltipReservation,
            crmPage = "_before",
            tourStatueKor = "여행전"
        ),
        PRESENT (
            tooltipMessage = StringIds.tooltipReservation,
            crmPage = "_ing",
            tourStatueKor = "여행중"
        ),
        AFTER  (
            tooltipMessage = StringIds.tooltipReservation,
            crmPage = "_after",
            tourStatueKor = "여행후"
        ),
        NO_OVERSEAS_TRAVEL_PACKAGE(
            tooltipMessage = StringIds.tooltipNoReservation
        );


        companion object {
            /**
             * Matches the entry name ignoring case, so "before" and "Before" both give BEFORE. A
             * null or unknown name gives null, because equals with a null argument returns false.
             */
            fun fromNameIgnoreCase(s: String?): RaldaTroStatus? =
                entries.find { it.name.equals(s, ignoreCase = true) }

            /**
             * Example: BEFORE with "HH" gives "button_click_raldatro_fit_before", and with "ZZ"
             * gives "button_click_raldatro_pkg_before". NO_RESERVATION, NO_OVERSEAS_TRAVEL_PACKAGE
             * and null all give "".
             */
            fun buildButtonClickCode(data:RaldaTroStatus?, type:String): String {
                val travelType = when {
                    containsValidType(type) -> "fit"
                    else                        -> "pkg"
                }

                return when (data) {
                    // crmPage already begins with an underscore, so it is appended directly after
                    // the travel type with no separator.
                    BEFORE, PRESENT, AFTER
                        -> "button_click_raldatro_${travelType}${data.crmPage}"
                    null -> ""

                    else -> ""
                }
            }

            /**
             * Example: PRESENT with "" gives "/native/raldatro_pkg_ing". Statuses without a crmPage
             * return "" rather than a bare route.
             */
            fun buildNativeRoute(data:RaldaTroStatus?, type:String): String {
                val travelType = when {
                    containsValidType(type) -> "fit"
                    else                        -> "pkg"
                }

                return when (data) {
                    BEFORE, PRESENT, AFTER
                        -> "/native/raldatro_${travelType}${data.crmPage}"
                    null -> ""

                    else -> ""
                }
            }

            /**
             * Joins a fixed Korean prefix, the travel-type word and tourStatueKor with single
             * spaces. For example, AFTER with "HA" gives the prefix, then 자유여행, then 여행후. Other
             * statuses and null give "".
             */
            fun buildTourStatusLabel(data:RaldaTroStatus?, type:String): String {
                val travelType = when {
                    containsValidType(type) -> "자유여행"
                    else                    -> "패키지"
                }

                return when (data) {
                    BEFORE, PRESENT, AFTER ->
                        "하나온 $travelType ${data.tourStatueKor}"
                    null -> ""

                    else -> ""
                }
            }


            /**
             * Membership is case-sensitive, so "hh" is not a valid type.
             */
            private val validTypes = setOf(TYPE_HH, TYPE_MC, TYPE_HA, TYPE_FND)

            /**
             * Splits on commas and trims each piece, so "XX, MC" is valid. An empty string splits
             * into one empty piece and returns false, which the builders turn into pkg.
             */
            fun containsValidType(typesCsv: String): Boolean =
                typesCsv.split(",")
                    .any { it.trim() in validTypes }

        }

    }

    /**
     * This is a DecimalFormat pattern with at most two fraction digits, and trailing zeros are
     * dropped: 3.50 formats as "3.5" and 2.0 as "2".
     */
    const val DECIMAL_FORMAT_PATTERN = "#.##"
    /**
     * The five JSON addresses share one base path and differ only in the file name.
     */
    const val REVIEW_JSON_URL =  "https://image.travel-app.example/usr/static/json/mobile/com/review.json"
    const val MBTI_TEST_JSON_URL =  "https://image.travel-app.example/usr/static/json/mobile/com/mbti_test.json"
    const val FANFARE_JSON_URL =  "https://image.travel-app.example/usr/static/json/mobile/com/fanfare.json"
    const val CONSULTING_JSON_URL =  "https://image.travel-app.example/usr/static/json/mobile/com/consulting.json"
    const val CARRIER_JSON_URL =  "https://image.travel-app.example/usr/static/json/mobile/com/carrier.json"

    /**
     * Both CDN entries are bare host names, with no scheme or path.
     */
    const val CDN_HOST_PRIMARY =  "cdn1.travel-app.example"
    const val CDN_HOST_SECONDARY =  "cdn2.travel-app.example"

    enum class LocalLanguageType(
        @DrawableRes val iconUrl: Int
    ) {
        GREETING(
            iconUrl = DrawableIds.iconGreeting
        ),
        THANKS(
            iconUrl = DrawableIds.iconThanks
        ),
        RECOMMEND(
            iconUrl = DrawableIds.iconRecommend
        ),
        SORRY(
            iconUrl = DrawableIds.iconSorry
        ),
        DISCOUNT(
            iconUrl = DrawableIds.iconDiscount
        );

        companion object {
            /**
             * Unlike RaldaTroStatus, this match is case-sensitive, so "greeting" returns null.
             */
            fun fromName(name: String): LocalLanguageType? =
                entries.firstOrNull { it.name == name }
        }
    }

    /**
     * Lookup goes by componentName, not the entry name, so SIMPLEHOME_EVENT_BANNER is found by
     * "infographics2" and RECOMMEND_SHORTFORM by "recommendShortples".
     */
    enum class ComponentRenderOrder(val componentName: String) {
        HEADER("header"),
        MONTHLY_WEATHER("monthlyWeather"),
        RESERVATION_STATUS("reservationStatus"),
        MANAGER("manager"),
        COUNTRY_INFOS("countryInfos"),
        PRE_DEPARTURE_INFOS("preDepartureInfos"),
        AIRLINE_INFOS("airlineInfos"),
        MEETING_POINT("meetingPoint"),
        SCHEDULE_SUMMARY("scheduleSummary"),
        DAILY_WEATHER("dailyWeather"),
        PEDOMETER("pedometer"),
        SCHEDULES("schedules"),
        SIGHTS("sights"),
        LOCAL_EXPRESSIONS("localExpressions"),
        RECOMMEND_LANDMARKS("recommendLandmarks"),
        TOUR_CONDUCTOR("tourConductor"),
        RECOMMEND_OPENCHAT("recommendOpenChats"),
        REVIEWS("reviews"),
        ATTRIBUTE_REVIEWS("attributeReviews"),
        STYLE_TEST("travelStyleTest"),
        RECOMMEND_TRAVELS("recommendTravels"),
        RECOMMEND_PRODUCTS("recommendProducts"),
        AI_CHAT_CONSULTATION("aiChatConsultation"),
        RECOMMEND_SHORTFORM("recommendShortples"),
        BANNERS("banners"),
        AD("ad"),
        RECOMMEND_PLANNERS("recommendPlanners"),
        PLATFORM_RESERVATIONS("platformReservations"),
        INFOGRAPHICS("infographics"),

        SIMPLEHOME_EVENT_BANNER("infographics2"),
        MY_PLANNER("myPlanner"),
        SPOT("spot"),
        FEED("feed");

        companion object {
            /**
             * The match is exact and case-sensitive, and an unknown name returns null.
             */
            fun fromComponentName(name: String): ComponentRenderOrder? =
                entries.find { it.componentName == name }
        }
    }

    // 진입점
    enum class EntryPoint { START, GNB, PUSH, RECALL }

    /**
     * fraction rises from 0 when fully open to 1 when closed. START and HALF both hold 0.5, so the
     * value alone cannot tell them apart.
     */
    enum class SheetAnchor(val fraction: Float) {
        EXPANDED(0.0f),   // 풀 오픈
        HALF(0.5f),       // 반 오픈
        START(0.5f),
        HIDDEN(1.0f)      // 닫힘
    }

}
