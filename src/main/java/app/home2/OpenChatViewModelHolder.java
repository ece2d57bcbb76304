/*
 * Holds a class-name string and a CommonMainViewModel-typed static field, both annotated for
 * Dagger's lazy class-key handling.
 */
package app.home2;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class OpenChatViewModelHolder {
  public static String className = "wh.i";

  @KeepFieldType
  public static CommonMainViewModel instance;
}
