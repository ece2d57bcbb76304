package app.banner.swipe;

import M0.c_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ScrollableTabRowSingletons {
    @NotNull
    public static final ScrollableTabRowSingletons instance = new ScrollableTabRowSingletons();
    @NotNull
    public static Function2<B0.w_2, Integer, Unit> tabRowLambda = (Function2<B0.w_2, Integer, Unit>) (Function2) c_2.c(-1569230553,
            false, ScrollableTabRowLambda.instance);

    @NotNull
    public final Function2<B0.w_2, Integer, Unit> getTabRowLambda() {
        return tabRowLambda;
    }
}
