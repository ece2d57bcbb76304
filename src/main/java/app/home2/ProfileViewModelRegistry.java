/*
 * Pairs WebViewViewModel's fully qualified name with a static field of that same type, annotated
 * for Dagger's lazy class keys.
 */
package app.home2;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class ProfileViewModelRegistry {
  public static String className = "app.home2.WebViewViewModel";

  @KeepFieldType
  public static WebViewViewModel instance;
}
