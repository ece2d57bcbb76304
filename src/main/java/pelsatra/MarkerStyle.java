/*
 * Declares three marker styles with no extra data; getEntries returns them in declaration order
 * from a list built once.
 */
package pelsatra;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MarkerStyle {
    BIG_ICON,
    SMALL_ICON,
    MARKER;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<MarkerStyle> getEntries() {
        return $ENTRIES;
    }
}
