package app.search.dao;

import Gm.i_2;

import java.util.List;

import m6.L_2;
import m6.b0_2;
import m6.n_2;
import m6.s_2;

import org.jetbrains.annotations.NotNull;

@n_2
public interface RecentSearchDao {
    /**
     * The generated insert is INSERT OR REPLACE, so a conflicting row is replaced rather than
     * rejected.
     */
    @L_2(onConflict = 1)
    void insert(@NotNull KeywordItem keyword);

    @s_2
    void delete(@NotNull KeywordItem keyword);

    @b0_2("DELETE FROM openchat_recent_search")
    void deleteAll();

    /**
     * Keeps only the five rows with the newest date and deletes every other row.
     */
    @b0_2("DELETE FROM openchat_recent_search WHERE keyword NOT IN (SELECT keyword from openchat_recent_search ORDER BY date DESC LIMIT 5)")
    void deleteOld();

    @b0_2("SELECT * FROM openchat_recent_search ORDER BY date DESC LIMIT 5")
    @NotNull
    i_2<List<KeywordItem>> getRecent();
}
