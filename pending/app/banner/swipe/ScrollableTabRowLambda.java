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
        // When the low two bits of i equal 2 and composer.getSkipping() holds, only composer.skipToGroupEnd() runs and
        // nothing else is emitted.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // Each ComposerKt.traceEventStart call is paired with a ComposerKt.traceEventEnd call behind the same ComposerKt.isTraceInProgress() check.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1569230553, i, -1, "com.cylevo.dotcom.renew.presentation.view.common.ComposableSingletons$HanaScrollableTabRowKt.lambda-1.<anonymous> (HanaScrollableTabRow.kt:46)");
        }
        DividerKt.HorizontalDivider-9IZ8Weo(null, 0.0f, 0L, composer, 0, 7);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The second argument must be a Number, or the cast throws ClassCastException.
        content((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
