/*
 * Holds string error codes as constants, and the private constructor keeps the class from being
 * instantiated. Some names reorder their values, e.g. MEMBER_NOT_INTEGRATED holds
 * NOT_INTEGRATED_MEMBER.
 */
package app.constant;

public final class ErrorCodes {
    private ErrorCodes() {}

    public static final String MEMBER_NOT_INTEGRATED = "NOT_INTEGRATED_MEMBER";
    public static final String REWARD_PAID_SAME_ACCOUNT = "REWARD_ALREADY_PAID_SAME_ACCOUNT";
    public static final String REWARD_PAID_ENTER_CODE = "REWARD_ALREADY_PAID_ENTER_CODE";
    public static final String COMMON_ERROR_CODE = "COMMON_ERROR";
    public static final String ENTER_CODE_EXPIRED = "ENTER_CODE_EXPIRED";
}
