/*
 * Room data access interface for main_home_tab_table, in continuation-passing form. Each method
 * takes a Continuation and returns Object, which under the Kotlin coroutine convention carries
 * either the result or a suspension marker. Tabs are read all at once, by a list of ids, or by one
 * id.
 */
package app.home;

import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.Unit;

import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Dao;

import org.jetbrains.annotations.NotNull;

@Dao
public interface HomeTabDao {

    @Query("SELECT * FROM main_home_tab_table")
    Object getAllTabs(@NotNull Continuation<? super List<MainHomeTabEntity>> completion);

    /**
     * Yields null when no row has this tabId.
     */
    @Nullable
    @Query("SELECT version FROM main_home_tab_table where tabId = :tabId")
    Object getVersion(int tabId, @NotNull Continuation<? super Integer> completion);

    @Query("SELECT * FROM main_home_tab_table where tabId IN (:tabIds)")
    Object getTabsByIds(@NotNull List<Integer> tabIds, @NotNull Continuation<? super List<MainHomeTabEntity>> completion);

    /**
     * Yields null when no row has this tabId.
     */
    @Nullable
    @Query("SELECT * FROM main_home_tab_table where tabId = :tabId")
    Object getTab(int tabId, @NotNull Continuation<? super MainHomeTabEntity> completion);

    /**
     * onConflict 1 is Room's replace strategy, which the implementation writes as INSERT OR
     * REPLACE, so inserting an existing tabId overwrites that row.
     */
    @Insert(onConflict = 1)
    Object insert(@NotNull MainHomeTabEntity tabs, @NotNull Continuation<? super Unit> completion);
}
