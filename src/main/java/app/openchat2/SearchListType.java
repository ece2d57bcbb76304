/*
 * Two kinds of search list. getEntries returns one shared list of both constants, built once from
 * values() in declaration order.
 */
package app.openchat2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SearchListType {
    ALL_LIST,
    CHAT_ROOM_SEARCH;

    private static final EnumEntries<SearchListType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SearchListType> getEntries() {
        return $ENTRIES;
    }
}
