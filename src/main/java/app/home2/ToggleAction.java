package app.home2;

import org.jetbrains.annotations.NotNull;

public enum ToggleAction {
    ON, OFF, CLEAR;

    private static final Kk.a_2 $ENTRIES = Kk.c_2.c(values());

    @NotNull
    public static Kk.a_2<ToggleAction> getEntries() {
        return $ENTRIES;
    }
}
