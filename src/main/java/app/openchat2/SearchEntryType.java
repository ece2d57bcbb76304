/*
 * Five kinds of search entry, each carrying a fixed display label set by its constructor.
 * getEntries returns one shared list of the constants.
 */
package app.openchat2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SearchEntryType {
    RECENT_SEARCH("최근 검색어"),
    RECOMMEND_KEYWORD("추천 키워드"),
    AUTO_COMPLETE("자동완성"),
    DIRECT_SEARCH("직접검색"),
    SLIDE_BANNER("배너");

    @NotNull
    private final String label;

    SearchEntryType(String label) {
        this.label = label;
    }

    /**
     * Built once at class initialization from values(), after all constants exist, so the list
     * follows declaration order.
     */
    private static final EnumEntries<SearchEntryType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SearchEntryType> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getLabel() {
        return label;
    }
}
