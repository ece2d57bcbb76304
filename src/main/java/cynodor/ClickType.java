/*
 * Enumerates two click types, each carrying a string key read through getKey(). getEntries()
 * exposes the constants in declaration order.
 */
package cynodor;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ClickType {
    COM(""),
    CLK("click")
    ;

    /**
     * Built once, when the enum initializes, from values(), so getEntries() returns the same
     * object on every call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull private final String key;

    ClickType(String key) {
        this.key = key;
    }

    @NotNull
    public static EnumEntries<ClickType> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getKey() {
        return this.key;
    }
}
