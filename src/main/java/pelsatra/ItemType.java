/*
 * Declares eight item kinds, each carrying a string equal to its constant name. getData returns
 * that string, and getEntries returns all eight in declaration order.
 */
package pelsatra;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ItemType {
    SIGHT("SIGHT"),
    TRANSPORT("TRANSPORT"),
    MEAL("MEAL"),
    MY_CHOICE("MY_CHOICE"),
    HOTEL_CRUSE("HOTEL_CRUSE"),
    GOLF("GOLF"),
    FREE("FREE"),
    TEXT("TEXT");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String data;

    ItemType(String data) {
        this.data = data;
    }

    @NotNull
    public static EnumEntries<ItemType> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getData() {
        return this.data;
    }
}
