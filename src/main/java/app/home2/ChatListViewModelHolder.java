/*
 * Holds a class-name string and an OverlayStatusViewModel-typed static field, both tagged for
 * Dagger's lazy class-key support.
 */
package app.home2;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class ChatListViewModelHolder {
  public static String className = "wh.p";

  @KeepFieldType
  public static OverlayStatusViewModel instance;
}
