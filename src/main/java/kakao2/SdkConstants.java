/*
 * Fixed build metadata for a user SDK module: release build, debugging off.
 */
package kakao2;

public final class SdkConstants {

    public static final String packageName = "com.kakao.sdk.v2.user";

    public static final boolean debug = false;

    public static final String buildType = "release";

    public static final String sdkVersion = "2.20.6";

}
