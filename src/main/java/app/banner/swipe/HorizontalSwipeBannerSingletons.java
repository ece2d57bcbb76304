/*
 * Keeps one shared composable wrapper around HorizontalSwipeBannerLambda and hands it out through
 * getBannerLambda.
 */
package app.banner.swipe;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class HorizontalSwipeBannerSingletons {
    @NotNull
    public static final HorizontalSwipeBannerSingletons instance = new HorizontalSwipeBannerSingletons();
    /**
     * Key 1959583123 is the same number HorizontalSwipeBannerLambda passes to traceEventStart.
     */
    @NotNull
    public static Function2<Composer, Integer, Unit> bannerLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1959583123,
            false, HorizontalSwipeBannerLambda.instance);

    @NotNull
    public final Function2<Composer, Integer, Unit> getBannerLambda() {
        return bannerLambda;
    }
}
