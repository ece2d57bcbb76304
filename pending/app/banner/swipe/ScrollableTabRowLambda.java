package app.banner.swipe;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.ComposerKt;

import androidx.compose.material3.DividerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScrollableTabRowLambda implements Function2 {
    public static final ScrollableTabRowLambda instance = new ScrollableTabRowLambda();

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void content(Composer composer, int i) {
        // When the low two bits of i equal 2 and composer.z() holds, only composer.n0() runs and
        // nothing else is emitted.
        if ((i & 3) == 2 && composer.z()) {
            composer.n0();
            return;
        }
        // Each ComposerKt.p0 call is paired with a ComposerKt.o0 call behind the same ComposerKt.c0() check.
        if (ComposerKt.c0()) {
            ComposerKt.p0(-1569230553, i, -1, "com.cylevo.dotcom.renew.presentation.view.common.ComposableSingletons$HanaScrollableTabRowKt.lambda-1.<anonymous> (HanaScrollableTabRow.kt:46)");
        }
        DividerKt.b(null, 0.0f, 0L, composer, 0, 7);
        if (ComposerKt.c0()) {
            ComposerKt.o0();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The second argument must be a Number, or the cast throws ClassCastException.
        content((Composer) obj, ((Number) obj2).intValue());
        return Unit.a;
    }
}
