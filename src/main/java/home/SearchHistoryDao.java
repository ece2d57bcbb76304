package home;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Dao;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import search.history.RecentSearchEntity;

/**
 * Recent searches of the search home, in the search_home_recent_search table.
 */
@Dao
public interface SearchHistoryDao {
    /**
     * Searching a keyword again replaces its row, so its timestamp moves to the newest.
     */
    @Insert(onConflict = 1)
    Object insert(@NotNull RecentSearchEntity entity, @NotNull Continuation<? super Unit> completion);

    @Query("DELETE FROM search_home_recent_search WHERE keyword = :keyword")
    Object deleteByKeyword(@NotNull String keyword, @NotNull Continuation<? super Unit> completion);

    /**
     * Keeps only the ten rows with the newest timestamp and deletes every other row.
     */
    @Query("DELETE FROM search_home_recent_search WHERE keyword NOT IN (SELECT keyword FROM search_home_recent_search ORDER BY timestamp DESC LIMIT 10)")
    Object deleteExceeded(@NotNull Continuation<? super Unit> completion);

    @Query("DELETE FROM search_home_recent_search")
    Object deleteAll(@NotNull Continuation<? super Unit> completion);

    /**
     * The kept keywords, the most recently searched first.
     */
    @Query("SELECT * FROM search_home_recent_search ORDER BY timestamp DESC")
    Object getAll(@NotNull Continuation<? super List<RecentSearchEntity>> completion);
}
