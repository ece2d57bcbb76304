package app.constant;

/**
 * 네이티브 화면 이동을 위한 딥링크 URL 상수 모음입니다.
 */
public final class NativeUrls {
    private NativeUrls() {}

    /**
     * Every deep link below is built from this base, so changing the scheme or host moves all of
     * them at once.
     */
    public static final String BASE = "travelapp://native";
    public static final String HOME = BASE + "/home";
    public static final String SEARCH = BASE + "/search";
    public static final String PEDOMETER = BASE + "/pedometer";
    public static final String OPENCHAT_CHATROOM = BASE + "/openchat/chatroom";
    public static final String OPENCHAT = BASE + "/openchat";
    public static final String OPENCHAT_ALL = BASE + "/openchat/all";
    public static final String OPENCHAT_CREATE = BASE + "/openchat/create";

    public static final String RALDATRO = BASE + "/raldatro";
}
