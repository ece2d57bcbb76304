package app.banner.swipe;

import B0.k_2;
import B0.p_2;
import B0.z_2;

import androidx.compose.material3.D0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScrollableTabRowLambda implements Function2 {
    public static final ScrollableTabRowLambda instance = new ScrollableTabRowLambda();

    @k_2
    @p_2(applier = "androidx.compose.ui.UiComposable")
    public final void content(B0.w_2 composer, int i) {
        // When the low two bits of i equal 2 and composer.z() holds, only composer.n0() runs and
        // nothing else is emitted.
        if ((i & 3) == 2 && composer.z()) {
            composer.n0();
            return;
        }
        // Each z_2.p0 call is paired with a z_2.o0 call behind the same z_2.c0() check.
        if (z_2.c0()) {
            z_2.p0(-1569230553, i, -1, "com.cylevo.dotcom.renew.presentation.view.common.ComposableSingletons$HanaScrollableTabRowKt.lambda-1.<anonymous> (HanaScrollableTabRow.kt:46)");
        }
        D0_2.b(null, 0.0f, 0L, composer, 0, 7);
        if (z_2.c0()) {
            z_2.o0();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The second argument must be a Number, or the cast throws ClassCastException.
        content((B0.w_2) obj, ((Number) obj2).intValue());
        return Unit.a;
    }
}
