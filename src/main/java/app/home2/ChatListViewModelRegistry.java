/*
 * Pairs a class-name string with an OverlayStatusViewModel static field, annotated so Dagger's
 * lazy class keys can resolve them.
 */
package app.home2;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class ChatListViewModelRegistry {
  public static String className = "wh.p";

  @KeepFieldType
  public static OverlayStatusViewModel instance;
}
