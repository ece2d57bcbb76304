package app.banner.swipe;

import B0.k_2;
import B0.z_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HorizontalSwipeBannerLambda implements Function2 {
    public static final HorizontalSwipeBannerLambda instance = new HorizontalSwipeBannerLambda();

    @k_2
    public final void content(B0.w_2 composer, int i) {
        if ((i & 3) == 2 && composer.z()) {
            composer.n0();
            return;
        }
        // Nothing sits between the paired p0 and o0 calls, so this lambda emits no content of its
        // own.
        if (z_2.c0()) {
            z_2.p0(1959583123, i, -1, "com.cylevo.dotcom.renew.presentation.view.common.ComposableSingletons$HorizontalSwipeBannerComponentKt.lambda-1.<anonymous> (HorizontalSwipeBannerComponent.kt:42)");
        }
        if (z_2.c0()) {
            z_2.o0();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        content((B0.w_2) obj, ((Number) obj2).intValue());
        return Unit.a;
    }
}
