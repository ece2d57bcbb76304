/*
 * Room data-access interface for a table of recent search keywords with dates: insert or delete
 * one keyword, clear all, trim to the newest five, and observe the newest five as a Flow.
 */
package app.search.dao;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Dao;
import androidx.room.Delete;

import org.jetbrains.annotations.NotNull;

@Dao
public interface RecentSearchDao {
    @Insert(onConflict = 1)
    void insert(@NotNull KeywordItem keyword);

    @Delete
    void delete(@NotNull KeywordItem keyword);

    @Query("DELETE FROM openchat_recent_search")
    void deleteAll();

    @Query("DELETE FROM openchat_recent_search WHERE keyword NOT IN (SELECT keyword from openchat_recent_search ORDER BY date DESC LIMIT 5)")
    void deleteOld();

    @Query("SELECT * FROM openchat_recent_search ORDER BY date DESC LIMIT 5")
    @NotNull
    Flow<List<KeywordItem>> getRecent();
}
