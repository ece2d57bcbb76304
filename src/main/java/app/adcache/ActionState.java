/*
 * The two states of an action_log row, stored by name; $ENTRIES caches the values() list once for
 * getEntries to return.
 */
package app.adcache;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import org.jetbrains.annotations.NotNull;

public enum ActionState {
    NOT_SENT,
    SENT;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ActionState> getEntries() {
        return $ENTRIES;
    }
}
