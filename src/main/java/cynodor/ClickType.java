package cynodor;

import Kk.a_2;
import Kk.c_2;

import org.jetbrains.annotations.NotNull;

/**
 * Each constant carries a fixed key string that getKey returns; the COM key is empty.
 */
public enum ClickType {
    COM(""),
    CLK("click")
    ;

    /**
     * Static final and built once from values(), so getEntries() returns the same object on every
     * call.
     */
    private static final a_2 $ENTRIES = c_2.c(values());
    @NotNull private final String key;

    ClickType(String key) {
        this.key = key;
    }

    @NotNull
    public static a_2<ClickType> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getKey() {
        return this.key;
    }
}
