package api;

/**
 * HTTP 상태 코드 상수 모음
 */
public final class HttpStatusCodes {
    // 클라이언트 오류 (4xx)
    public static final int EXPECTATION_FAILED = 417;

}
