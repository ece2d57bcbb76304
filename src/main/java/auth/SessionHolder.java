/*
 * Keeps one static, mutable LoginViewModel reference next to that class's fully qualified name,
 * held as a string.
 */
package auth;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class SessionHolder {
  @KeepFieldType
  public static LoginViewModel sessionManager;

  public static String className = "auth.LoginViewModel";
}
