/*
 * Captures every argument of a tab row call so the row can be composed again later. invoke takes
 * the composer and the changed flags and forwards them, with the twelve stored values, to
 * CommonScrollableTabRowKt.tabRowWithDefaults, whose result it returns.
 */
package app.banner.swipe;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function3;

import androidx.compose.foundation.ScrollState;

import kotlin.jvm.functions.Function2;

public final class TabRowContentLambda implements Function2 {
    public final long $containerColor;
    public final long $contentColor;
    public final float $divider;
    public final int $flags;
    public final Function2 $indicator;
    public final Modifier $modifier;
    public final boolean $scrollable;
    public final int $selectedTab;
    public final int $startIndex;
    public final ScrollState $state;
    public final Function2 $tabsContent;
    public final Function3 tabs;

    /**
     * Values are stored as given. The parameter order matches the order in which
     * tabRowWithDefaults receives them, so swapping the two long colors would not be caught by the
     * type checker.
     */
    public TabRowContentLambda(int selectedTab, Function3 tabs, Modifier modifier, long containerColor, long contentColor, float divider, Function2 tabsContent, Function2 indicator, ScrollState state, boolean scrollable, int startIndex, int flags) {
        this.$selectedTab = selectedTab;
        this.tabs = tabs;
        this.$modifier = modifier;
        this.$containerColor = containerColor;
        this.$contentColor = contentColor;
        this.$divider = divider;
        this.$tabsContent = tabsContent;
        this.$indicator = indicator;
        this.$state = state;
        this.$scrollable = scrollable;
        this.$startIndex = startIndex;
        this.$flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj must be a Composer and obj2 an Integer; any other type fails the cast with a
        // ClassCastException.
        return CommonScrollableTabRowKt.tabRowWithDefaults(this.$selectedTab, this.tabs, this.$modifier, this.$containerColor, this.$contentColor, this.$divider, this.$tabsContent, this.$indicator, this.$state, this.$scrollable, this.$startIndex, this.$flags, (Composer) obj, (Integer) obj2);
    }
}
