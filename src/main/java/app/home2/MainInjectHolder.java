/*
 * Holds a static field typed MainHomeViewModel, marked @KeepFieldType so that type reference is
 * kept.
 */
package app.home2;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class MainInjectHolder {
    @KeepFieldType
    public static MainHomeViewModel instance;

    public static String placeholder = "";
}
