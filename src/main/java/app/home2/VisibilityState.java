package app.home2;

import org.jetbrains.annotations.NotNull;

public enum VisibilityState {
    SHOW,
    HIDE;

    /**
     * Built once from values(), so getEntries returns the same object on every call.
     */
    private static final Kk.a_2<VisibilityState> entries = Kk.c_2.c(values());

    @NotNull
    public static Kk.a_2<VisibilityState> getEntries() {
        return entries;
    }
}
