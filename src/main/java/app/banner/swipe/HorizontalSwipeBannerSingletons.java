package app.banner.swipe;

import M0.c_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class HorizontalSwipeBannerSingletons {
    @NotNull
    public static final HorizontalSwipeBannerSingletons instance = new HorizontalSwipeBannerSingletons();
    @NotNull
    public static Function2<B0.w_2, Integer, Unit> bannerLambda = (Function2<B0.w_2, Integer, Unit>) (Function2) c_2.c(1959583123,
            false, HorizontalSwipeBannerLambda.instance);

    @NotNull
    public final Function2<B0.w_2, Integer, Unit> getBannerLambda() {
        return bannerLambda;
    }
}
