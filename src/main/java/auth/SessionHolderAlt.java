/*
 * Same shape as SessionHolder: a static, mutable LoginViewModel field plus that class's name as a
 * string.
 */
package auth;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class SessionHolderAlt {
  @KeepFieldType
  public static LoginViewModel sessionManager;

  public static String className = "auth.LoginViewModel";
}
