package app.home;

import Go.l_2;

import java.util.List;

import kotlin.Unit;

import m6.L_2;
import m6.b0_2;
import m6.n_2;

import org.jetbrains.annotations.NotNull;

/**
 * An insert that conflicts with an existing row replaces it, as the implementation's INSERT OR
 * REPLACE statement does.
 */
@n_2
public interface HomeTabDao {

    @l_2
    @b0_2("SELECT * FROM main_home_tab_table")
    Object getAllTabs(@NotNull Gk.c_2<? super List<MainHomeTabEntity>> completion);

    /**
     * Completes with null when no row has this tabId.
     */
    @l_2
    @b0_2("SELECT version FROM main_home_tab_table where tabId = :tabId")
    Object getVersion(int tabId, @NotNull Gk.c_2<? super Integer> completion);

    @l_2
    @b0_2("SELECT * FROM main_home_tab_table where tabId IN (:tabIds)")
    Object getTabsByIds(@NotNull List<Integer> tabIds, @NotNull Gk.c_2<? super List<MainHomeTabEntity>> completion);

    @l_2
    @b0_2("SELECT * FROM main_home_tab_table where tabId = :tabId")
    Object getTab(int tabId, @NotNull Gk.c_2<? super MainHomeTabEntity> completion);

    @l_2
    @L_2(onConflict = 1)
    Object insert(@NotNull MainHomeTabEntity tabs, @NotNull Gk.c_2<? super Unit> completion);
}
