/*
 * Two-valued visibility flag, SHOW or HIDE.
 */
package app.home2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import org.jetbrains.annotations.NotNull;

public enum VisibilityState {
    SHOW,
    HIDE;

    /**
     * Built once from values() during enum class initialization, so getEntries returns the same
     * list on every call.
     */
    private static final EnumEntries<VisibilityState> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<VisibilityState> getEntries() {
        return entries;
    }
}
