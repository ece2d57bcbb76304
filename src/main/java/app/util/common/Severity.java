/*
 * Log severities from V to E. Each pairs an ascending numeric level, 0 to 4, with a display
 * symbol, so comparing getLevel values orders them.
 */
package app.util.common;

import org.jetbrains.annotations.NotNull;

public enum Severity {
    V(0, "[\ud83d\udcac]"),
    D(1, "[\u2139\ufe0f]"),
    I(2, "[\ud83d\udd2c]"),
    W(3, "[\u26a0\ufe0f]"),
    E(4, "[\u203c\ufe0f]");

    private Severity(int level, String symbol) {
        this.level = level;
        this.symbol = symbol;
    }

    public final int getLevel() {
        return this.level;
    }

    @NotNull
    public final String getSymbol() {
        return this.symbol;
    }

    private final int level;
    @NotNull
    private final String symbol;
}
