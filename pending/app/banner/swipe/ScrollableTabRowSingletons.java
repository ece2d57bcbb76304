/*
 * Keeps one shared composable lambda, built once at class load from
 * ScrollableTabRowLambda.instance, which draws a material3 horizontal divider with all default
 * arguments.
 */
package app.banner.swipe;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ScrollableTabRowSingletons {
    @NotNull
    public static final ScrollableTabRowSingletons instance = new ScrollableTabRowSingletons();
    @NotNull
    public static Function2<Composer, Integer, Unit> tabRowLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-1569230553,
            false, ScrollableTabRowLambda.instance);

    @NotNull
    public final Function2<Composer, Integer, Unit> getTabRowLambda() {
        return tabRowLambda;
    }
}
