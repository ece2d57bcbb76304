package app.openchat2;

import Kk.a_2;
import Kk.c_2;

import org.jetbrains.annotations.NotNull;

public enum SearchListType {
    ALL_LIST,
    CHAT_ROOM_SEARCH;

    /**
     * Built once from values(); getEntries returns the same instance each call.
     */
    private static final a_2<SearchListType> $ENTRIES = c_2.c(values());

    @NotNull
    public static a_2<SearchListType> getEntries() {
        return $ENTRIES;
    }
}
