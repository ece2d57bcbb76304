package app.constant;

/**
 * 앱 업데이트 체크 관련 상수 모음입니다.
 */
public final class UpdateConstants {
    private UpdateConstants() {}

    public static final String PLATFORM_ANDROID = "android";
    public static final String FORCE_KEY = "force";
    public static final String RECOMMEND_KEY = "recommend";
    /**
     * The update response uses "msg", unlike WebKeys.MESSAGE_KEY, which is "message".
     */
    public static final String MESSAGE_KEY = "msg";
    public static final String VERSION_KEY = "ver";
    public static final String INTERVAL_KEY = "interval";
    /**
     * Milliseconds; 2000 is two seconds.
     */
    public static final int CHECK_DELAY_MS = 2000;
    /** 마지막 체크 시각 키입니다. */
    public static final String LAST_CHECK_TIME_KEY = "LAST_CHECK_TIME";
    /** DCIM 하위 디렉토리 경로입니다. */
    public static final String DOWNLOAD_DIR_PATH = "/DCIM/TravelApp";
}
