/*
 * Five main tab identifiers. getEntries returns one cached read-only list of them, in declaration
 * order.
 */
package simplehome2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MainTab {
    MY,
    BANNER,
    PEDOMETER,
    LANDMARK,
    SERVICES;

    @NotNull
    public static EnumEntries<MainTab> getEntries() {
        return ENTRIES;
    }

    private static final EnumEntries<MainTab> ENTRIES = EnumEntriesKt.enumEntries(values());
}
