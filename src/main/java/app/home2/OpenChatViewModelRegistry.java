/*
 * Keeps a class-name string beside a CommonMainViewModel static field, annotated so Dagger's lazy
 * class keys can resolve them.
 */
package app.home2;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class OpenChatViewModelRegistry {
  public static String className = "wh.i";

  @KeepFieldType
  public static CommonMainViewModel instance;
}
