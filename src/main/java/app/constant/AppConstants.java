/*
 * Collects fixed label strings, route paths, key names and an int zero as compile-time constants,
 * in one outer holder and three nested holders. One nested holder has mostly Hangul and short
 * English labels, one has "/native/" and "/dcr/" paths, and one has mostly camelCase key names.
 * There are no methods and no mutable state: every field is static and final, and the only objects
 * created are the four INSTANCE fields, each built when its class initializes. Each String and int
 * here is a constant variable, so Java copies its value into every class that reads it, and a
 * changed value only reaches callers after they are recompiled. Several field names repeat across
 * the nested classes, some with different values, so callers must qualify them by class.
 */
package app.constant;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

/**
 * Outer holder with no methods. It declares no constructor, so Java supplies a public no-argument
 * one, and INSTANCE is a shared instance rather than the only possible one. Reading a constant
 * field of a nested class does not initialize this class, because those values are inlined.
 */
@StabilityInferred(parameters = 1)
public final class AppConstants {
    /**
     * Zero, the same as Java's default for an int field. The same name and value appear in each
     * nested class, so statically importing more than one of them makes the simple name
     * DEFAULT_INT ambiguous wherever it is used.
     */
    public static final int DEFAULT_INT = 0;

    /**
     * Created eagerly when AppConstants initializes. The class has no instance fields, so every
     * holder of this reference sees the same stateless object.
     */
    @NotNull
    public static final AppConstants INSTANCE = new AppConstants();

    /**
     * Holds label strings, many in Hangul and some in lower-case English or snake_case. The values
     * differ in case, spacing and script, so any String.equals comparison depends on every exact
     * character, including the spaces inside several entries.
     */
    @StabilityInferred(parameters = 1)
    public static final class AnalyticsLabels {
        /**
         * Equal to the outer DEFAULT_INT but a separate field. Inside this class the simple name
         * DEFAULT_INT resolves to this one, which shadows the outer field.
         */
        public static final int DEFAULT_INT = 0;
        /**
         * NONE, NULL_TEXT, NONE_LOWER and NULL_LABEL differ only by word or by letter case.
         * String.equals tells all four apart, while equalsIgnoreCase makes NONE match NONE_LOWER
         * and NULL_TEXT match NULL_LABEL.
         */
        @NotNull
        public static final String NONE = "None";
        @NotNull
        public static final String NULL_TEXT = "null";
        @NotNull
        public static final String NONE_LOWER = "none";
        /**
         * NO and YES are single upper-case letters, so a lower-case "y" is not equal to YES under
         * String.equals. This pair also differs from the lower-case ON and OFF pair declared
         * further down.
         */
        @NotNull
        public static final String NO = "N";
        @NotNull
        public static final String YES = "Y";

        @NotNull
        public static final String LOCATION_APPROVAL = "위치승인";
        @NotNull
        public static final String CITY_SELECT = "도시선택";
        /**
         * The space between the Latin prefix and the Hangul word is part of the value, so a string
         * built without it will not match. Several later labels, such as DIRECT_SEARCH and
         * HOME_LOGO, also contain one internal space.
         */
        @NotNull
        public static final String AI_CHAT_CONSULT = "AI 채팅상담";
        @NotNull
        public static final String MY_PAGE = "마이페이지";
        @NotNull
        public static final String CLOSE_LABEL = "닫기";
        @NotNull
        public static final String SIMPLE_HOME_SWITCH = "간편홈전환";

        @NotNull
        public static final String AUTO_COMPLETE = "자동완성";
        @NotNull
        public static final String RECENT_SEARCH = "최근검색어";
        @NotNull
        public static final String POPULAR_SEARCH = "인기검색어";
        @NotNull
        public static final String DIRECT_SEARCH = "직접 검색";
        @NotNull
        public static final String WRITE_NOW = "지금작성하기";

        /**
         * Not the same text as ParamKeys.VIEW_ALL, which is the camelCase key "viewAll". The two
         * classes reuse this name with unrelated values, so an unqualified VIEW_ALL depends on
         * which class is imported or enclosing.
         */
        @NotNull
        public static final String VIEW_ALL = "전체보기";
        /**
         * Has the same text as MORE further down. Java interns equal string literals, so both
         * fields refer to one String object, and == and equals agree for them.
         */
        @NotNull
        public static final String MORE_LINK = "더보기";
        @NotNull
        public static final String MO = "MO";
        @NotNull
        public static final String MDA = "MDA";
        @NotNull
        public static final String SHORTCUT = "SHORTCUT";
        /**
         * Written with a capital A, so a lower-case form of the same word fails an exact
         * String.equals against it.
         */
        @NotNull
        public static final String ANDROID = "Android";
        @NotNull
        public static final String SERVICE_NAME = "examplebrand";
        @NotNull
        public static final String EVENT = "이벤트";
        /**
         * Same text as TRAVEL_PEEK below. As with the other pairs of equal literals here, using
         * one in place of the other changes nothing at run time.
         */
        @NotNull
        public static final String TRAVEL_PEEK_LABEL = "여행만보";
        @NotNull
        public static final String RECOMMEND_PLANNING = "추천기획전";
        @NotNull
        public static final String ALL_CITIES = "전체도시";
        @NotNull
        public static final String TOP_BANNER = "상단배너";
        /**
         * This group of English labels is all lower-case snake_case, unlike the camelCase
         * HEADER_TAB and STICKY_TAB further down. Callers should use the field rather than rebuild
         * the text from a naming pattern.
         */
        @NotNull
        public static final String TOP_SEARCH_BUTTON = "top_searchbutton";
        @NotNull
        public static final String PIP_BUTTON = "pip_button";
        @NotNull
        public static final String LOGIN_PAGE = "login_page";
        @NotNull
        public static final String TOP_CREATE_BUTTON = "top_createbutton";
        @NotNull
        public static final String PRODUCT_PAGE = "product_page";
        @NotNull
        public static final String HANA_ON_EVENT = "하나ON이벤트";
        @NotNull
        public static final String AI_HASHTAG_SEARCH = "AI해시태그검색";
        @NotNull
        public static final String LOCATION_INFO = "위치정보";
        @NotNull
        public static final String HOME_LOGO = "홈 로고";
        @NotNull
        public static final String GNB_POPUP = "GNB팝업";
        @NotNull
        public static final String ENTRY_GUIDE = "입국안내";
        @NotNull
        public static final String AI_SCHEDULE_SUMMARY = "AI일정요약";
        @NotNull
        public static final String PLANNER = "플래너";
        /**
         * Equal to PLANNER above, so both refer to the same interned string.
         */
        @NotNull
        public static final String PLANNER_LABEL = "플래너";
        @NotNull
        public static final String MANAGER = "담당자";
        @NotNull
        public static final String AIRPORT_GUIDE = "공항안내";
        /**
         * The capitalized form. NULL_TEXT is the all-lower-case form, so the text String.valueOf
         * produces for a null reference, "null", equals NULL_TEXT and not this field.
         */
        @NotNull
        public static final String NULL_LABEL = "Null";
        @NotNull
        public static final String TYPE_1 = "TYPE_1";
        @NotNull
        public static final String GNB = "GNB";
        @NotNull
        public static final String NEXT_DESTINATION = "다음여행지";
        /**
         * Contains spaces where NEXT_DESTINATION has none, so this value does not start with
         * NEXT_DESTINATION, and a startsWith check on the shorter label will not match it.
         */
        @NotNull
        public static final String NEXT_DESTINATION_ALARM = "다음 여행지 알람";
        @NotNull
        public static final String RECOMMEND_PRODUCT = "추천상품";
        /**
         * Equals RECOMMEND_PRODUCT followed by an underscore and a Hangul suffix. A startsWith
         * check on RECOMMEND_PRODUCT therefore matches both entries, and only an exact equals
         * tells them apart.
         */
        @NotNull
        public static final String RECOMMEND_PRODUCT_REFRESH = "추천상품_리플레쉬";
        @NotNull
        public static final String GENERAL = "general";
        @NotNull
        public static final String SELECT = "select";
        @NotNull
        public static final String LIVE_ONGOING = "라이브중";
        @NotNull
        public static final String HANA_OPENCHAT = "하나오픈챗";
        @NotNull
        public static final String SHORTPLE = "숏플";
        @NotNull
        public static final String SHORTPLE_CONTENT = "숏플콘텐츠";
        /**
         * Made of SHORTPLE, one space, then the text of MORE. SHORTPLE + " " + MORE yields an
         * equal string, while SHORTPLE + MORE, lacking the space, does not.
         */
        @NotNull
        public static final String SHORTPLE_MORE = "숏플 더보기";
        @NotNull
        public static final String TRAVEL_PEEK = "여행만보";
        @NotNull
        public static final String HEADER_TAB = "headerTab";
        @NotNull
        public static final String STICKY_TAB = "stickyTab";
        /**
         * These list labels, down to MY_PRIVATE_CHAT_LIST, are lower-case words run together
         * without separators. Each value therefore differs from its constant name both in case and
         * by the missing underscores.
         */
        @NotNull
        public static final String EXPERT_CHAT_LIST = "expertchatlist";
        @NotNull
        public static final String BEST_CITY_LIST = "bestcitylist";
        @NotNull
        public static final String NEAR_LIST = "nearlist";
        /**
         * Differs from TRAVEL_MAN_LABEL in its final Hangul syllable, so the two are distinct
         * strings and neither equals the other.
         */
        @NotNull
        public static final String TRAVEL_MANLAB = "여행만랩";
        @NotNull
        public static final String NEW_CHAT_LIST = "newchatlist";
        @NotNull
        public static final String BEST_CHAT_LIST = "bestchatlist";
        @NotNull
        public static final String KEYWORD_CHAT_LIST = "keywordchatlist";
        @NotNull
        public static final String MY_OPEN_CHAT_LIST = "myopenchatlist";
        @NotNull
        public static final String MY_PRIVATE_CHAT_LIST = "myprivatechatlist";
        @NotNull
        public static final String MY_PLANNER = "마이플래너";
        @NotNull
        public static final String RESERVATION_MANAGE = "예약관리";
        @NotNull
        public static final String EXPAND_BUTTON = "expand_button";
        @NotNull
        public static final String RESERVATION_DETAIL = "예약상세";
        @NotNull
        public static final String PACKAGE = "패키지";
        @NotNull
        public static final String PACKAGE_TRAVEL = "패키지여행";
        @NotNull
        public static final String CLOSE_BUTTON = "close_button";
        @NotNull
        public static final String INFOGRAPHIC = "인포그래픽";
        @NotNull
        public static final String TRAVEL_MAN_LABEL = "여행만렙";
        @NotNull
        public static final String PHONE = "전화";
        @NotNull
        public static final String FREE_TRAVEL = "자유여행";
        /**
         * Same text as FREE_TRAVEL just above, so both fields name one interned string.
         */
        @NotNull
        public static final String FREE_TRAVEL_LABEL = "자유여행";
        @NotNull
        public static final String THEME_TRAVEL = "테마여행";
        @NotNull
        public static final String SPOT = "spot";
        @NotNull
        public static final String WEATHER = "날씨";
        @NotNull
        public static final String BASIC_TRAVEL_INFO = "기초여행정보";
        @NotNull
        public static final String RECOMMEND_LANDMARK = "추천 랜드마크";
        /**
         * Equal to LANDMARK_MORE below, and both equal LANDMARK + " " + MORE.
         */
        @NotNull
        public static final String LANDMARK_MORE_ALT = "랜드마크 더보기";
        /**
         * Starts with an underscore so it can follow a base word directly. For example, MONTH +
         * AFTER_SUFFIX gives "month_after" and TODAY + BEFORE_SUFFIX gives "today_before".
         */
        @NotNull
        public static final String AFTER_SUFFIX = "_after";
        @NotNull
        public static final String MONTH = "month";
        @NotNull
        public static final String BEFORE_SUFFIX = "_before";
        @NotNull
        public static final String TODAY = "today";
        /**
         * Has the same underscore form as the other two suffixes, so TODAY + ING_SUFFIX yields
         * "today_ing".
         */
        @NotNull
        public static final String ING_SUFFIX = "_ing";
        @NotNull
        public static final String LANDING = "랜딩";
        @NotNull
        public static final String ALL = "ALL";
        /**
         * Same text as ParamKeys.CLEAR. Both fields hold one interned string, so a value stored
         * under one compares equal to the other.
         */
        @NotNull
        public static final String CLEAR = "clear";
        @NotNull
        public static final String RESERVATION_ATTR_SWITCH = "예약속성전환";
        @NotNull
        public static final String LANDMARK_MORE = "랜드마크 더보기";
        @NotNull
        public static final String DISCOUNT_BANNER = "할인배너";
        @NotNull
        public static final String LANDMARK = "랜드마크";
        /**
         * RIGHT and LEFT are lower-case, and LEFT has the same text as ParamKeys.LEFT.
         */
        @NotNull
        public static final String RIGHT = "right";
        @NotNull
        public static final String LEFT = "left";
        @NotNull
        public static final String FEED_DETAIL = "피드상세";
        @NotNull
        public static final String GUIDE_REVIEW = "가이드 평가";
        @NotNull
        public static final String FEED_PROFILE = "피드프로필";
        @NotNull
        public static final String MY_LEVEL = "나의레벨";
        @NotNull
        public static final String TRAVEL_REVIEW_WRITE = "여행후기 작성";
        @NotNull
        public static final String OPEN_CHAT = "오픈챗";
        @NotNull
        public static final String PLACE = "플레이스";
        @NotNull
        public static final String TRAVEL_SCHEDULE = "여행 일정";
        @NotNull
        public static final String MAJOR_ATTRACTIONS = "주요 관광지";
        @NotNull
        public static final String GROUP_REGION = "그룹지역";
        @NotNull
        public static final String SINGLE_REGION = "단일지역";
        /**
         * Hangul with a space, unrelated to ParamKeys.SUB_TITLE, whose value is "subTitle". The
         * shared field name does not mean a shared value.
         */
        @NotNull
        public static final String SUB_TITLE = "서브 타이틀";
        @NotNull
        public static final String DOMESTIC = "국내";
        @NotNull
        public static final String PKG = "pkg";
        @NotNull
        public static final String OVERSEAS = "해외";
        @NotNull
        public static final String TAB = "탭";
        /**
         * Ends in an underscore so a value can be appended without a separator. For example, this
         * prefix + ONE gives "button_click_raldatro_1".
         */
        @NotNull
        public static final String BUTTON_CLICK_RALDATRO_PREFIX = "button_click_raldatro_";
        /**
         * Hangul text, unlike the Latin letters that end the two prefixes around it. Appending
         * this field to either prefix therefore gives a mixed-script string, not the forms shown
         * in their comments.
         */
        @NotNull
        public static final String RALDATRO = "하나온";
        /**
         * Has the same "/native/" form as the entries in RoutePaths but lives in this class.
         * Because of the trailing underscore, appending ONE yields "/native/raldatro_1".
         */
        @NotNull
        public static final String RALDATRO_PATH_PREFIX = "/native/raldatro_";
        @NotNull
        public static final String ALL_TAB = "ALL_TAB";
        @NotNull
        public static final String FIT = "fit";
        @NotNull
        public static final String BEFORE_TRAVEL = "여행전";
        @NotNull
        public static final String DURING_TRAVEL = "여행중";
        @NotNull
        public static final String AFTER_TRAVEL = "여행후";
        @NotNull
        public static final String REMAINING_TIME = "남은시간";
        @NotNull
        public static final String JOIN_NOW = "지금 참여하기";
        @NotNull
        public static final String ENDING_SOON = "곧종료";
        @NotNull
        public static final String HANA_ON = "하나ON";
        @NotNull
        public static final String LINKED_PRODUCT_RECOMMEND = "연계상품추천";
        /**
         * Lower-case whole words, a separate convention from the one-letter YES and NO.
         * "on".equals("Y") is false, so the two pairs are not interchangeable.
         */
        @NotNull
        public static final String ON = "on";
        @NotNull
        public static final String OFF = "off";
        @NotNull
        public static final String MORE = "더보기";
        @NotNull
        public static final String RECOMMEND_TAG_SEARCH = "추천태그검색어";
        @NotNull
        public static final String LOCATION = "location";
        @NotNull
        public static final String HEADER_ICON = "headerIcon";
        /**
         * ONE and TWO are strings, not numbers: ONE + TWO concatenates to "12", and
         * Integer.parseInt is needed to get the int 1 or 2.
         */
        @NotNull
        public static final String ONE = "1";
        @NotNull
        public static final String TWO = "2";

        /**
         * Shared instance created when AnalyticsLabels initializes. Reading one of the String
         * constants above does not trigger that initialization, because their values are inlined.
         */
        @NotNull
        public static final AnalyticsLabels INSTANCE = new AnalyticsLabels();
    }

    /**
     * Holds absolute path strings. Every entry except DCR_PATH starts with "/native/" and does not
     * end in a slash, so joining a further segment to one of them needs an explicit "/".
     */
    @StabilityInferred(parameters = 1)
    public static final class RoutePaths {
        public static final int DEFAULT_INT = 0;
        @NotNull
        public static final String MENU_PATH = "/native/menu";
        @NotNull
        public static final String SEARCH_PATH = "/native/search";
        @NotNull
        public static final String CITY_PATH = "/native/city";
        /**
         * Each of the four longer pedometer paths begins with this text, so
         * startsWith(PEDOMETER_PATH) matches all five pedometer entries. Matching one route
         * exactly requires equals.
         */
        @NotNull
        public static final String PEDOMETER_PATH = "/native/pedometer";
        @NotNull
        public static final String PEDOMETER_USE_ACCEPT_PATH = "/native/pedometerUseAccept";
        @NotNull
        public static final String PEDOMETER_TERMS_PATH = "/native/pedometerTerms";
        @NotNull
        public static final String PEDOMETER_MONTHLY_STATUS_PATH = "/native/pedometerMonthlyEngagementStatus";
        @NotNull
        public static final String PEDOMETER_INVITATION_HISTORY_PATH = "/native/pedometerInvitationHistory";
        @NotNull
        public static final String MAIN_SIMPLE_PATH = "/native/mainSimple";
        @NotNull
        public static final String LOGIN_PATH = "/native/login";
        @NotNull
        public static final String DRARAVEX_PIP_PATH = "/native/draravex/pip";
        /**
         * Every OPENCHAT_ entry shares the "/native/openchat/" prefix. PRIVATE_CHATROOM_PATH and
         * PRIVATE_MSGOPTION_PATH sit outside it, so a prefix test on that segment does not catch
         * them.
         */
        @NotNull
        public static final String OPENCHAT_MAIN_PATH = "/native/openchat/main";
        @NotNull
        public static final String OPENCHAT_CREATEPOPUP_PATH = "/native/openchat/createpopup";
        @NotNull
        public static final String OPENCHAT_LOCATIONFIND_PATH = "/native/openchat/locationfind";
        @NotNull
        public static final String OPENCHAT_LOCATIONSELECT_PATH = "/native/openchat/locationselect";
        @NotNull
        public static final String OPENCHAT_LOCATION_DISTANCE_PATH = "/native/openchat/loacationdistance";
        @NotNull
        public static final String OPENCHAT_IMGTAG_PATH = "/native/openchat/imgtag";
        @NotNull
        public static final String OPENCHAT_CREATEPW_PATH = "/native/openchat/createpw";
        @NotNull
        public static final String OPENCHAT_LOCATION_LOADING_PATH = "/native/openchat/locationloading";
        @NotNull
        public static final String OPENCHAT_CREATECITY_PATH = "/native/openchat/createcity";
        @NotNull
        public static final String OPENCHAT_COMMON_LOADING_PATH = "/native/openchat/commonloading";
        @NotNull
        public static final String OPENCHAT_JOINLIST_PATH = "/native/openchat/joinlist";
        @NotNull
        public static final String OPENCHAT_DOOR_PATH = "/native/openchat/door";
        @NotNull
        public static final String OPENCHAT_CHATLIST_PATH = "/native/openchat/chatlist";
        /**
         * OPENCHAT_DRAWER_PATH begins with this value, because its last segment is
         * "chatroomdrawer". A prefix test against this path therefore also matches the drawer
         * route.
         */
        @NotNull
        public static final String OPENCHAT_CHATROOM_PATH = "/native/openchat/chatroom";
        @NotNull
        public static final String OPENCHAT_SEARCH_PATH = "/native/openchat/search";
        @NotNull
        public static final String PRIVATE_CHATROOM_PATH = "/native/privatechatroom";
        @NotNull
        public static final String OPENCHAT_MSGOPTION_PATH = "/native/openchat/msgoption";
        /**
         * Equals PRIVATE_CHATROOM_PATH + "/msgoption", so it nests under the private chat room
         * path, not under the openchat prefix that OPENCHAT_MSGOPTION_PATH uses.
         */
        @NotNull
        public static final String PRIVATE_MSGOPTION_PATH = "/native/privatechatroom/msgoption";
        @NotNull
        public static final String OPENCHAT_CONTENTSLIST_PATH = "/native/openchat/contentslist";
        @NotNull
        public static final String OPENCHAT_MEDIAALBUM_PATH = "/native/openchat/mediaalbum";
        @NotNull
        public static final String OPENCHAT_DRAWER_PATH = "/native/openchat/chatroomdrawer";
        @NotNull
        public static final String OPENCHAT_ROOMSETTING_PATH = "/native/openchat/roomsetting";
        @NotNull
        public static final String OPENCHAT_USERPROFILE_PATH = "/native/openchat/userprofile";

        /**
         * The only entry outside "/native/" and the only one with a trailing slash. For example,
         * DCR_PATH + "abc" gives "/dcr/abc" without an added separator.
         */
        @NotNull
        public static final String DCR_PATH = "/dcr/";

        /**
         * Shared instance. As with the other holders, referencing a path constant does not
         * initialize this class.
         */
        @NotNull
        public static final RoutePaths INSTANCE = new RoutePaths();
    }

    /**
     * Holds key names. Most are camelCase starting with a lower-case letter, but some start with a
     * capital and a few use snake_case. String keys in maps compare by exact equals, so each key's
     * casing must be kept as written.
     */
    @StabilityInferred(parameters = 1)
    public static final class ParamKeys {
        public static final int DEFAULT_INT = 0;
        @NotNull
        public static final String DOMAIN = "domain";
        @NotNull
        public static final String SUB_TITLE = "subTitle";
        @NotNull
        public static final String TOAST_MSG = "toastMsg";
        @NotNull
        public static final String URL_COPY = "urlCopy";
        /**
         * Begins with a capital letter, as do LGN_FAIL_REASON, MILEAGE_RN, LNG_TIME, MENU_IMG_URL,
         * REDIRECT_URL_PATH, SUCCESS_YN and LGN_SUCCESS_YN. "agrtYn" would be a different key.
         */
        @NotNull
        public static final String AGRT_YN = "AgrtYn";
        /**
         * IMG_URL_CAPS further down differs only in the case of "URL", so the two are distinct
         * keys, although equalsIgnoreCase would treat them as one.
         */
        @NotNull
        public static final String IMG_URL = "imgUrl";
        @NotNull
        public static final String PROD_TYPE = "prodType";
        @NotNull
        public static final String PROD_TYPE_NM = "prodTypeNm";
        @NotNull
        public static final String URL_ADRS = "urlAdrs";
        @NotNull
        public static final String LDG_TYPE_NM = "ldgTypeNm";
        @NotNull
        public static final String LWST_PRICE = "lwstPrice";
        /**
         * These four fields have mixed-case names instead of the upper-case style of the rest, but
         * they are ordinary static final constants, and their values still start lower-case.
         */
        @NotNull
        public static final String AirSearGradCd = "airSearGradCd";
        @NotNull
        public static final String DepAirNm = "depAirNm";
        @NotNull
        public static final String ArrAptCd = "arrAptCd";
        @NotNull
        public static final String ArrAptNm = "arrAptNm";
        @NotNull
        public static final String DEP_APT_CD = "depAptCd";
        @NotNull
        public static final String DEP_APT_NM = "depAptNm";
        @NotNull
        public static final String RPRS_PROD_CNTNT_URL_ADRS = "rprsProdCntntUrlAdrs";
        @NotNull
        public static final String LINK_URL = "linkUrl";
        @NotNull
        public static final String MENU_TYPE = "menuType";
        @NotNull
        public static final String HNT_PLACE_CD = "hntPlaceCd";
        @NotNull
        public static final String MENU_BULLET = "menuBullet";
        @NotNull
        public static final String MENU_DIRECTION = "menuDirection";
        @NotNull
        public static final String PROD_ATTR_CD = "prodAttrCd";
        @NotNull
        public static final String GO_URL = "goUrl";
        @NotNull
        public static final String MENU_NAME = "menuName";
        @NotNull
        public static final String MENU_SUB_TITLE = "menuSubTitle";
        @NotNull
        public static final String RANKING = "ranking";
        @NotNull
        public static final String DTCM_AREA_NM = "dtcmAreaNm";
        @NotNull
        public static final String REPLY = "reply";
        @NotNull
        public static final String TITLE = "title";
        @NotNull
        public static final String REVIEW_COUNT = "reviewCount";
        @NotNull
        public static final String REIVEW_RATING = "reivewRating";
        @NotNull
        public static final String CUST_NUM = "custNum";
        @NotNull
        public static final String VIEW_ALL = "viewAll";
        /**
         * This is the English word "more", while AnalyticsLabels.MORE holds Hangul text. The same
         * field name yields different strings depending on the class.
         */
        @NotNull
        public static final String MORE = "more";
        @NotNull
        public static final String MEMBER_CNT = "memberCnt";
        @NotNull
        public static final String EXIT = "exit";
        @NotNull
        public static final String COPY = "copy";
        @NotNull
        public static final String PROD_BRND_NM = "prodBrndNm";
        @NotNull
        public static final String DOME_OVRS_DV_CD = "domeOvrsDvCd";
        @NotNull
        public static final String QUERY_STRING = "queryString";
        @NotNull
        public static final String PARENT_TAB_ORDER_NO = "parentTabOrderNo";
        @NotNull
        public static final String PLAYER_ID = "playerID";
        @NotNull
        public static final String CONTS = "conts";
        @NotNull
        public static final String SHPN_CNT = "shpnCnt";
        @NotNull
        public static final String NORMAL_AMT = "normalAmt";
        @NotNull
        public static final String DETAIL = "detail";
        @NotNull
        public static final String TAB_NM = "tabNm";
        @NotNull
        public static final String TIMEZONE = "timezone";
        @NotNull
        public static final String CLOSE_THE_DAY = "closeTheDay";
        @NotNull
        public static final String CLOSE = "close";
        @NotNull
        public static final String LGN_FAIL_REASON = "LgnFailReason";
        @NotNull
        public static final String AM_MILEAGE = "amMileage";
        @NotNull
        public static final String RV_NAME = "rvName";
        @NotNull
        public static final String REACTION = "reaction";
        @NotNull
        public static final String FEED_ID = "feedId";
        @NotNull
        public static final String CHAT_IMG = "chatImg";
        @NotNull
        public static final String FEED_IMG = "feedImg";
        @NotNull
        public static final String CITY = "city";
        @NotNull
        public static final String COUNTRY = "country";
        @NotNull
        public static final String PID_VIEW = "pidView";
        @NotNull
        public static final String MILEAGE_RN = "MileageRn";
        @NotNull
        public static final String CLICK_TYPE = "clickType";
        @NotNull
        public static final String LEVEL = "level";
        @NotNull
        public static final String CHAT_CITY_CD = "chatCityCd";
        @NotNull
        public static final String ROOM_ID = "roomId";
        @NotNull
        public static final String CHAT_TYPE = "chatType";
        @NotNull
        public static final String CHAT_ROOM_TITLE = "chatRoomTitle";
        @NotNull
        public static final String PARAM = "param";
        @NotNull
        public static final String KEY = "key";
        @NotNull
        public static final String TYPE = "type";
        @NotNull
        public static final String GROUP_SEND = "groupSend";
        @NotNull
        public static final String SHOW_YN = "showYn";
        @NotNull
        public static final String IS_LOGIN = "isLogin";
        @NotNull
        public static final String ENTRY_AREA = "entryArea";
        @NotNull
        public static final String LOCATION_CHAT = "locationChat";
        @NotNull
        public static final String GENERAL_CHAT = "generalChat";
        @NotNull
        public static final String PRIVATE_CHAT = "privatechat";
        @NotNull
        public static final String ENTER_ROOM = "enterRoom";
        @NotNull
        public static final String SELECT_CITY = "selectCity";
        @NotNull
        public static final String SELECT_CREATE = "selectCreate";
        @NotNull
        public static final String USER_AGENT = "userAgent";
        @NotNull
        public static final String OS_NAME = "osName";
        @NotNull
        public static final String BROWSER_ENGINE = "browserEngine";
        @NotNull
        public static final String OS_VERSION = "osVersion";
        @NotNull
        public static final String BROWSER_VERSION = "browserVersion";
        @NotNull
        public static final String USER_DEVICE = "userDevice";
        @NotNull
        public static final String SEARCH_KEYWORD = "searchKeyword";
        @NotNull
        public static final String CLICK_AREA = "clickArea";
        @NotNull
        public static final String CLICK_CITY = "clickCity";
        @NotNull
        public static final String PARENT_TAB_ID = "parentTabId";
        @NotNull
        public static final String PARENT_TAB_GRP_ID = "parentTabGrpId";
        @NotNull
        public static final String CLICK_IDX = "clickIdx";
        @NotNull
        public static final String PROD_LISTS = "prodLists";
        @NotNull
        public static final String ID = "id";
        @NotNull
        public static final String PROD_CD = "prodCd";

        @NotNull
        public static final String NATION_CITY = "nationCity";

        @NotNull
        public static final String TIMESL_STRT_DTTM = "timeslStrtDttm";
        @NotNull
        public static final String TIMESL_END_DTTM = "timeslEndDttm";
        /**
         * RATE_SHOW_YN_ALT below has the same text, so both fields name one interned string, and a
         * value stored under either key is found under the other.
         */
        @NotNull
        public static final String RATE_SHOW_YN = "rateShowYn";
        @NotNull
        public static final String RATE_SHOW_YN_ALT = "rateShowYn";

        @NotNull
        public static final String AIR_SEAT_GRAD_NM = "airSeatGradNm";
        @NotNull
        public static final String CONN_HMS = "connHms";
        @NotNull
        public static final String LNG_TIME = "LngTime";
        @NotNull
        public static final String DECLARE = "declare";
        @NotNull
        public static final String BUTTON_NM = "buttonNm";
        @NotNull
        public static final String BUTTON_CATG = "buttonCatg";
        @NotNull
        public static final String BUTTON_TYPE = "buttonType";
        @NotNull
        public static final String CAMERA = "camera";
        @NotNull
        public static final String MEDIA = "media";
        @NotNull
        public static final String PROFILE = "profile";
        @NotNull
        public static final String EMOTICON_NM = "emoticonNm";
        @NotNull
        public static final String EMOTICON_NO = "emoticonNo";
        @NotNull
        public static final String USERMODE = "usermode";
        @NotNull
        public static final String PW_TOGGLE = "pwToggle";
        @NotNull
        public static final String PW_CHANGE = "pwChange";
        @NotNull
        public static final String PLACE_ID = "placeId";
        @NotNull
        public static final String KEYWORD = "keyword";
        @NotNull
        public static final String MENU_ONOFF = "menuOnoff";
        @NotNull
        public static final String MENU_ORDER = "menuOrder";
        @NotNull
        public static final String STEP_COUNT = "stepCount";
        @NotNull
        public static final String COUNTRY_CD = "countryCd";
        @NotNull
        public static final String CITY_CD = "cityCd";
        @NotNull
        public static final String CITY_NM = "cityNm";
        @NotNull
        public static final String COUNTRY_NM = "countryNm";
        @NotNull
        public static final String BANNER_ID = "bannerId";
        @NotNull
        public static final String RES_CD = "resCd";
        @NotNull
        public static final String BANNER_TITLE = "bannerTitle";
        @NotNull
        public static final String MENU_P_TYPE = "menuPType";
        /**
         * Snake_case, as is LOAD_PIP_ON, unlike the camelCase keys around it.
         */
        @NotNull
        public static final String BUTTON_CLICK_PIP = "button_click_pip";
        @NotNull
        public static final String RCMN_PROD_CD = "rcmnProdCd";
        @NotNull
        public static final String PROD_NM = "prodNm";
        @NotNull
        public static final String PROD_AMT = "prodAmt";
        @NotNull
        public static final String PROD_SEQ = "prodSeq";
        @NotNull
        public static final String RCMN_PROD_MINZ_NM = "rcmnProdMinzNm";
        @NotNull
        public static final String RCMN_PROD_NM = "rcmnProdNm";
        @NotNull
        public static final String DAR_ID = "darId";
        @NotNull
        public static final String AREA_ID = "areaId";
        @NotNull
        public static final String LOAD_PIP_ON = "load_pip_on";
        @NotNull
        public static final String RCMN_PROD_SEQ = "rcmnProdSeq";
        @NotNull
        public static final String SCHD_RCMN_TITLE = "schdRcmnTitle";
        @NotNull
        public static final String SCHEDULER_KEY = "schedulerKey";
        /**
         * The key text is "airlCd" with an "l", and AIL_NM's value is likewise "airlNm". The field
         * names leave out that letter, so the value, not the name, is what a lookup uses.
         */
        @NotNull
        public static final String AIL_CD = "airlCd";
        @NotNull
        public static final String PRICE = "price";
        @NotNull
        public static final String AIL_NM = "airlNm";
        @NotNull
        public static final String PROD_AMT_MARK = "prodAmtMark";
        @NotNull
        public static final String ORDER_NO = "orderNo";
        @NotNull
        public static final String IS_DOMESTIC = "isDomestic";
        @NotNull
        public static final String ADT_AMT = "adtAmt";
        @NotNull
        public static final String SOCIAL_TYPE = "socialType";
        @NotNull
        public static final String SAVE_ID_YN = "saveIdYn";
        @NotNull
        public static final String SOCIAL_LOGIN = "socialLogin";
        @NotNull
        public static final String LOGIN_ID = "loginId";
        @NotNull
        public static final String AUTO_LOGIN_YN = "autoLoginYn";
        @NotNull
        public static final String INTERGRATE_MEMBER_YN = "intergrateMemberYn";

        /**
         * Begins with a capital M, while MENU_NAME, MENU_TYPE and the other menu keys begin with a
         * lower-case m.
         */
        @NotNull
        public static final String MENU_IMG_URL = "MenuImgUrl";

        @NotNull
        public static final String REDIRECT_URL_PATH = "RedirectUrlPath";
        @NotNull
        public static final String USER_IP = "userIp";
        @NotNull
        public static final String LAT = "lat";
        @NotNull
        public static final String LON = "lon";
        @NotNull
        public static final String CLOSE_YN = "closeYn";
        @NotNull
        public static final String OPTION = "option";
        /**
         * Distinct from SESSION_ID two entries down. The leading lower-case b makes it a separate
         * key, so the two never collide.
         */
        @NotNull
        public static final String B_SESSION_ID = "bSessionId";
        @NotNull
        public static final String MSG_COUNT = "msgCount";
        @NotNull
        public static final String SESSION_ID = "sessionId";
        @NotNull
        public static final String SHARE_VD = "shareVd";
        @NotNull
        public static final String IMG_URL_CAPS = "imgURL";
        @NotNull
        public static final String PROFILE_ID = "profileId";

        @NotNull
        public static final String CAPTCHA_YN = "captchaYn";
        @NotNull
        public static final String CAPTCHA_TYPE = "captchaType";
        @NotNull
        public static final String RES_ATTR_CD = "resAttrCd";
        @NotNull
        public static final String RES_PATH_CD = "resPathCd";
        /**
         * Same text as AnalyticsLabels.LEFT. Unlike MORE and VIEW_ALL, this repeated name holds
         * the same value in both classes.
         */
        @NotNull
        public static final String LEFT = "left";
        @NotNull
        public static final String MOVE = "move";

        @NotNull
        public static final String NATION_NM = "nationNm";
        @NotNull
        public static final String LOCATION_CONF = "locationConf";
        @NotNull
        public static final String LOCATION_NM = "locationNm";
        @NotNull
        public static final String PROMO_CODE = "promoCode";
        @NotNull
        public static final String RAFFLE_CD = "raffleCd";
        @NotNull
        public static final String RAFFLE_STATE = "raffleState";
        @NotNull
        public static final String RAFFLE_TITLE = "raffleTitle";
        @NotNull
        public static final String RAFFLE_TYPE = "raffleType";
        @NotNull
        public static final String PROD_CITY_NM = "prodCityNm";

        @NotNull
        public static final String SHARE_IMG = "shareImg";
        @NotNull
        public static final String SHARE = "share";
        @NotNull
        public static final String SHORT_TITLE = "shortTitle";
        @NotNull
        public static final String SHORT_ID = "shortId";
        @NotNull
        public static final String PROFILE_IMG = "profileImg";
        @NotNull
        public static final String MENU_SUB_NAME = "menuSubName";
        @NotNull
        public static final String CHAT_RANGE = "chatRange";
        @NotNull
        public static final String BROADCAST_ID = "broadcastId";
        @NotNull
        public static final String BROADCAST_TYPE_CODE = "broadcastTypeCode";
        @NotNull
        public static final String BROADCAST_NAME = "broadcastName";
        @NotNull
        public static final String UIDX = "uidx";
        @NotNull
        public static final String CUR_CONN_URL = "curConnUrl";
        @NotNull
        public static final String EXPORT = "export";
        @NotNull
        public static final String ALERT = "alert";
        /**
         * Equal to AnalyticsLabels.CLEAR, so both fields refer to the same interned string.
         */
        @NotNull
        public static final String CLEAR = "clear";
        @NotNull
        public static final String BLOCK = "block";
        @NotNull
        public static final String LOCATION_PATHNAME = "locationPathname";
        @NotNull
        public static final String UID = "uid";
        @NotNull
        public static final String PLACE_TYPE = "placeType";
        @NotNull
        public static final String PLACE_NM = "placeNm";
        @NotNull
        public static final String KEYWORD_CATEG = "keywordCateg";
        /**
         * SUCCESS_YN and LGN_SUCCESS_YN start with a capital, while SHOW_YN, CLOSE_YN and the
         * other Yn keys start lower-case.
         */
        @NotNull
        public static final String SUCCESS_YN = "SuccessYn";
        @NotNull
        public static final String DCMSG_YN = "dcmsgYn";
        @NotNull
        public static final String UID_DOMAIN = "uidDomain";
        @NotNull
        public static final String MOVE_TYPE = "moveType";
        @NotNull
        public static final String LGN_SUCCESS_YN = "LgnSuccessYn";
        @NotNull
        public static final String BTN_LABEL = "btnLabel";
        @NotNull
        public static final String BTN_NM = "btnNm";
        @NotNull
        public static final String OPEN_DATE = "openDate";
        @NotNull
        public static final String MAIN_TITLE = "mainTitle";
        @NotNull
        public static final String TOTAL_DURATION = "totalDuration";
        @NotNull
        public static final String PIP_START = "pipStart";
        @NotNull
        public static final String SUB_ORDER_NO = "subOrderNo";
        @NotNull
        public static final String TOP = "top";
        @NotNull
        public static final String SUB_CONTS = "subConts";
        @NotNull
        public static final String SUB_ID = "subId";
        @NotNull
        public static final String SUB_IMG_URL = "subImgUrl";
        @NotNull
        public static final String SUB_LINK_URL = "subLinkUrl";
        @NotNull
        public static final String SUB_SHOW_YN = "subShowYn";
        @NotNull
        public static final String SUB_TITLE_YN = "subTitleYn";
        @NotNull
        public static final String SUB_MOVE_TYPE = "subMoveType";
        @NotNull
        public static final String IS_SPECIAL_POINT = "isSpecialPoint";
        @NotNull
        public static final String LIVE_START_DT = "liveStartDt";
        @NotNull
        public static final String LIVE_END_DT = "liveEndDt";
        @NotNull
        public static final String BADGE_CNT = "badgeCnt";
        @NotNull
        public static final String SITE_ID = "siteId";
        @NotNull
        public static final String LOGIN_TYPES = "loginTypes";
        @NotNull
        public static final String ALERT_PAGE = "alertPage";
        @NotNull
        public static final String ALERT_YN = "alertYn";
        @NotNull
        public static final String SETTING = "setting";
        @NotNull
        public static final String AVAILABLE_NOW = "availableNow";
        @NotNull
        public static final String OUT_PUT_PATH = "outPutPath";
        @NotNull
        public static final String AFT_TITLE = "aftTitle";
        @NotNull
        public static final String BEF_TITLE = "befTitle";
        @NotNull
        public static final String PLNN_EXHT_ID = "plnnExhtId";
        @NotNull
        public static final String SALE_PROD_CD = "saleProdCd";
        @NotNull
        public static final String SALE_PROD_NM = "saleProdNm";
        @NotNull
        public static final String ALL_MENU_TYPE = "allMenuType";
        @NotNull
        public static final String ALL_MENU_TITLE = "allMenuTitle";
        @NotNull
        public static final String PRE_PAGE = "prePage";
        @NotNull
        public static final String COMP_ID = "compId";
        @NotNull
        public static final String THEME_NM = "themeNm";
        @NotNull
        public static final String REFRESH_CNT = "refreshCnt";
        @NotNull
        public static final String CATEGORY = "category";

        /**
         * Shared instance created when ParamKeys initializes. Like the other INSTANCE fields, it
         * carries no instance state.
         */
        @NotNull
        public static final ParamKeys INSTANCE = new ParamKeys();
    }

}
