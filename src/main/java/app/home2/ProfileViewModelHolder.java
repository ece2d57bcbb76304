/*
 * className holds the fully qualified name of WebViewViewModel, the same type as instance, for
 * Dagger's lazy class-key handling.
 */
package app.home2;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class ProfileViewModelHolder {
  public static String className = "app.home2.WebViewViewModel";

  @KeepFieldType
  public static WebViewViewModel instance;
}
