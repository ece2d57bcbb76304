/*
 * Enumerates search sources, each pairing a request parameter code with a Korean label kept as the
 * CRM value. The entries list is built once from values() when the class loads.
 */
package search2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SearchCategory {
    POPULAR("PSHO",       "인기검색어"),
    HASHTAG("HASH",       "AI해시태그검색"),
    SEARCH("RE",         "최근검색어"),
    /**
     * From here down the parameter code is empty, so callers get an empty string rather than null.
     */
    BANNER("",          "상단배너"),
    RECOMMEND("",       "추천태그검색어"),
    EXHIBITION("",      "추천기획전"),
    AUTO_COMPLETE("",   "자동완성");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String searchParam;
    @NotNull
    private final String crmValue;

    SearchCategory(String searchParam, String crmValue) {
        this.searchParam = searchParam;
        this.crmValue = crmValue;
    }

    @NotNull
    public static EnumEntries<SearchCategory> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getSearchParam() { return searchParam; }
    @NotNull
    public final String getCrmValue() { return crmValue; }
}
