/*
 * A three-state action: ON, OFF, CLEAR. getEntries returns one list built once from values(),
 * rather than a fresh array on each call.
 */
package app.home2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import org.jetbrains.annotations.NotNull;

public enum ToggleAction {
    ON, OFF, CLEAR;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ToggleAction> getEntries() {
        return $ENTRIES;
    }
}
