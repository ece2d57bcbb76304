/*
 * Static slots for a DraraVexViewModel, null until assigned, and a name string marked with
 * Dagger's name annotations.
 */
package draravex;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class SharedStateHolder {
  @KeepFieldType
  public static DraraVexViewModel sharedInstance;

  public static String moduleName = "Sg.a";
}
