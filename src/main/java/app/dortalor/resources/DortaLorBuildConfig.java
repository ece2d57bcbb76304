/*
 * Fixed build constants marking a non-debug release build, with its version name and library
 * package name.
 */
package app.dortalor.resources;

public final class DortaLorBuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.kakao.sdk.v2.navi";

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "2.11.1";
}
