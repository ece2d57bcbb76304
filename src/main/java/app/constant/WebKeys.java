/*
 * Holds string constants for web-view bridging: message and result keys, bridge and navigation
 * parameter names, JavaScript callback and handler names, menu and feature identifiers,
 * auth-related hosts and web route paths. The class has a private constructor and only static
 * final String fields. Each value is therefore a compile-time constant that Java inlines into the
 * classes reading it, so those classes must be recompiled when a value changes.
 */
package app.constant;

public final class WebKeys {
    private WebKeys() {}

    // Common
    public static final String MESSAGE_KEY = "message";
    public static final String RESULT_KEY = "result";
    public static final String CANCEL_KEY = "cancel";
    public static final String ACTION_KEY = "action";
    public static final String LABEL_KEY = "label";

    // Bridge / Navigation
    public static final String FUNC_KEY = "func";
    public static final String HAS_WEBVIEW_KEY = "hasWebView";
    public static final String MEMBER_ONLY_KEY = "memberOnlyYn";
    public static final String TYPE_KEY = "type";
    public static final String FROM_KEY = "from";
    public static final String NATIVE_PAGE_KEY = "nativePage";
    public static final String NATIVE_PARAMS_KEY = "nativeParams";
    public static final String REDIRECT_URI_KEY = "redirectUri";
    public static final String REDIRECT_NATIVE_KEY = "redirectNative";
    public static final String RETURN_PAYMENT_KEY = "returnPayment";
    public static final String END_PAYMENT_KEY = "endPayment";

    // Callbacks
    public static final String SUB_WEBVIEW_CALLBACK = "subWebviewCallback";
    public static final String BIO_LOGIN_UUID_CALLBACK = "getBioLoginUUIDCallback";

    // Marketing / Tracking
    public static final String MARKETING_EVENT_HANDLER_NAME = "marketingEventHandler";
    public static final String HTML_EVENT_HANDLER_NAME = "htmlEventHandler";
    /**
     * This is a complete JavaScript statement rather than a key. The escaped quotes make its first
     * argument a JS string literal, and it passes false as the second argument.
     */
    public static final String SOY_PLAYER_DISPATCH_SCRIPT = "SoyPlayer.dispatch(\"SET_VIDEO_PLAY\", false)";

    // Destination / Location
    public static final String KEYWORD_KEY = "keyword";
    public static final String KEYWORD_CATEG_KEY = "keywordCateg";
    public static final String CITY_CODE_KEY = "cityCd";
    public static final String CITY_NAME_KEY = "cityNm";
    public static final String RE_CODE = "RE";
    public static final String DS_CODE = "DS";
    public static final String PSHO_CODE = "PSHO";
    public static final String RKHO_CODE = "RKHO";

    // Menus
    public static final String SEARCH_KEY = "search";
    public static final String HOME_KEY = "home";
    public static final String TOTAL_MENU_KEY = "totalMenu";
    public static final String TOTAL_CITY_KEY = "totalCity";
    public static final String PRODUCT_REVIEW_KEY = "productReview";

    // Feature Keys
    public static final String LOGIN_KEY = "login";
    public static final String RALDATRO_KEY = "raldatro";
    public static final String PEDOMETER_KEY = "pedometer";
    public static final String OPENCHAT_KEY = "openchat";
    public static final String OPENCHAT_CHATROOM_KEY = "openchat/chatroom";
    public static final String OPENCHAT_ALL_KEY = "openchat/all";
    public static final String OPENCHAT_CREATE_KEY = "openchat/create";
    public static final String PIP_KEY = "pip";

    // Browser / Links
    public static final String JAVASCRIPT_PREFIX = "javascript:";
    public static final String EXTERNAL_BROWSER_KEY = "externalBrowser";

    // Auth / Affinity
    public static final String PAYCO_DOMAIN = "payco.com";
    public static final String PAYCO_NAME = "payco";
    public static final String NAVER_NAME = "naver";
    /**
     * The domain constant two lines up is a bare host name, while this value is a full origin that
     * includes the https scheme.
     */
    public static final String NAVER_AUTH_URL = "https://nid.naver.com";
    public static final String AFFINITY_PROTECT_KEY = "affinity_protect";

    // Routes / Action
    public static final String HASH_CODE = "HASH";
    /**
     * This shares the travelapp scheme with NativeUrls.BASE but uses a dcr host, so it is written
     * out in full instead of being built from that base.
     */
    public static final String DCR_SHOW_URL = "travelapp://dcr/show";
    public static final String CYNODOR_HOME_PATH = "/dcr/cynodor/home";
    public static final String CYNODOR_MISSION_PATH = "/dcr/cynodor/mission";
    /**
     * This is the only path here that ends in a slash. Appending an identifier directly gives a
     * child path, e.g. 42 gives /dcr/cynodor/user/42.
     */
    public static final String CYNODOR_USER_PATH = "/dcr/cynodor/user/";
    /**
     * Under URL rules, the #3 fragment stays on the client and is not sent to the server with the
     * request.
     */
    public static final String PROMOTION_PLAN_PATH = "/dcr/promotion/plan/PM0000114901#3";
    public static final String CUC_0001_PATH = "/com/cuc/CHPC0CUC0001M100";
    public static final String CUC_0004_PATH = "/com/cuc/CHPC0CUC0004M100";
    public static final String CUC_0100_PATH = "/com/cuc/CHPC0CUC0100M100";
    public static final String MPG_0001_PATH = "/com/mpg/CHPC0MPG0001M100";
    public static final String MPG_0500_PATH = "/com/mpg/chpc0mpg0500m100";
    public static final String MPG_0700_PATH = "/com/mpg/CHPC0MPG0700M100";
    public static final String PRV_0002_PATH = "/els/prv/CHPC0PRV0002M100";
    public static final String PRV_0004_PATH = "/els/prv/CHPC0PRV0004M100";
    /**
     * This is PRV_0004_PATH plus a selected=2 query, so any further parameters must join with &
     * rather than a second ?.
     */
    public static final String PRV_0004_SELECTED_PATH = "/els/prv/CHPC0PRV0004M100?selected=2";
    public static final String SMN_EX23_PATH = "/mma/smn/EX00000023";
    public static final String AREA_DETAIL_PATH = "/com/area/detail?areaId=EA0000000042&landmark=display";
    public static final String AREA_MAIN_PATH = "/com/area/main";
    public static final String REGION_PATH = "/region";
    public static final String SHORTFORM_PLAYER_PATH = "/dcr/shortform/player";
    public static final String CREATE_REFERRER_PATH = "/create?referrer=home";
    public static final String TRAVEL_STYLE_RESULT_PATH = "travel-style/result";
    public static final String JOIN_PATH = "/join";
    public static final String FIND_ID_PATH = "/find/id";
    public static final String FIND_PWD_PATH = "/find/pwd";
    /**
     * This ends with resCd=, so it is complete only after a code is appended, e.g. A1 yields
     * type=package&resCd=A1.
     */
    public static final String INQUIRY_NONMEMBER_PATH = "/inquiry-nonmember-reservation?type=package&resCd=";
    public static final String SNS_CONNECT_PATH = "/sns/connect";
    public static final String UNIFY_PATH = "/unify";
    public static final String UNIFY_CS_PATH = "/unify/cs";
    public static final String JOIN_CERT_PATH = "/join/cert";

    // Action Types
    public static final String RES_TYPE_KEY = "resType";
    public static final String IS_RESERVE_KEY = "isReserve";
    /**
     * Unlike the dispatch script above, this value already starts with the JAVASCRIPT_PREFIX text,
     * so it forms a complete javascript: URL.
     */
    public static final String GO_MBTI_BACK_SCRIPT = "javascript:window.goMbtiBack()";
}
