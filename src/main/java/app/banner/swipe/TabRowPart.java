/*
 * Names the three parts of a tab row. getEntries returns a list built once from values().
 */
package app.banner.swipe;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TabRowPart {
    Tabs,
    Divider,
    Indicator;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<TabRowPart> getEntries() {
        return $ENTRIES;
    }
}
