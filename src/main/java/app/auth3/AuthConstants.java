/*
 * Gathers the string keys and server result codes used around login as compile-time constants,
 * alongside an int meaning no error. Nothing here has behaviour: only the literal values matter,
 * so a changed spelling or case stops matching silently.
 */
package app.auth3;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

/** Login-related keys and server result codes. */
@StabilityInferred(
        parameters = 1)
public final class AuthConstants {

    /**
     * Being a primitive compile-time constant, its value is inlined into every class that reads
     * it, so a change only takes effect once those classes are recompiled.
     */
    public static final int NO_ERROR_CODE = 0;

    /**
     * The class holds no instance state, so this instance carries nothing beyond access to the
     * static constants.
     */
    @NotNull public static final AuthConstants INSTANCE = new AuthConstants();

    /**
     * The same inlining applies to each String constant below.
     */
    @NotNull public static final String INFO_KEY = "info";
    @NotNull public static final String AUTO_LOGIN_YN_KEY = "autoLoginYn";
    @NotNull public static final String LOGIN_DID_SUCCEED_KEY = "loginDidSucceed";
    /**
     * Codes are matched by exact value; the constant names mirror their literals, so any rename
     * should keep the two in step.
     */
    @NotNull public static final String AUTH_512_CODE = "AUTH_512";
    @NotNull public static final String AUTH_200_CODE = "AUTH_200";
    @NotNull public static final String AUTH_201_CODE = "AUTH_201";
    @NotNull public static final String AUTH_301_CODE = "AUTH_301";
    @NotNull public static final String AUTH_503_CODE = "AUTH_503";
    @NotNull public static final String AUTH_204_CODE = "AUTH_204";
    /**
     * These two keys are upper case with underscores, unlike the camel-case keys above, and must
     * be written exactly so.
     */
    @NotNull public static final String IS_TEMPORARY_PASSWORD_KEY = "IS_TEMPORARY_PASSWORD";
    @NotNull public static final String NEED_PASSWORD_CHANGE_KEY = "NEED_PASSWORD_CHANGE";
    @NotNull public static final String LOGIN_KEY = "login";
    @NotNull public static final String AUTH_116_CODE = "AUTH_116";
    @NotNull public static final String AUTH_207_CODE = "AUTH_207";
    @NotNull public static final String AUTH_208_CODE = "AUTH_208";
    @NotNull public static final String AUTH_209_CODE = "AUTH_209";
    @NotNull public static final String AUTH_211_CODE = "AUTH_211";
    @NotNull public static final String AUTH_217_CODE = "AUTH_217";
    @NotNull public static final String AUTH_218_CODE = "AUTH_218";
    @NotNull public static final String EBCCSTAPI115_CODE = "EBCCSTAPI115";
    @NotNull public static final String EBCCSTAPI043_CODE = "EBCCSTAPI043";
    @NotNull public static final String EBCCSTAPI044_CODE = "EBCCSTAPI044";
    @NotNull public static final String EBCCSTAPI049_CODE = "EBCCSTAPI049";
    @NotNull public static final String EBCCSTAPI050_CODE = "EBCCSTAPI050";
    @NotNull public static final String EBCCSTAPI051_CODE = "EBCCSTAPI051";
    @NotNull public static final String EBCCSTAPI045_CODE = "EBCCSTAPI045";
    @NotNull public static final String EBCCSTAPI047_CODE = "EBCCSTAPI047";
    @NotNull public static final String SOCIAL_TYPE_KEY = "socialType";
}
