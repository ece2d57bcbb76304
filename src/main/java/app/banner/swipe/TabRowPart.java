package app.banner.swipe;

import Kk.c_2;

import org.jetbrains.annotations.NotNull;

public enum TabRowPart {
    Tabs,
    Divider,
    Indicator;

    /**
     * Built once from values() at class initialisation, so getEntries always returns this same
     * instance.
     */
    private static final Kk.a_2 $ENTRIES = c_2.c(values());

    @NotNull
    public static Kk.a_2<TabRowPart> getEntries() {
        return $ENTRIES;
    }
}
