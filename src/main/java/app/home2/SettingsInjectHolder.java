/*
 * Holds a static field typed MarketingPopupViewModel, marked @KeepFieldType so that type reference
 * is kept.
 */
package app.home2;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class SettingsInjectHolder {
    @KeepFieldType
    public static MarketingPopupViewModel instance;

    public static String placeholder = "";
}
