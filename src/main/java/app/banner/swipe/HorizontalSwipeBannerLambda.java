/*
 * A composable lambda body with no content of its own, exposed as a Function2 so
 * HorizontalSwipeBannerSingletons can wrap it as a shared empty slot.
 */
package app.banner.swipe;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HorizontalSwipeBannerLambda implements Function2 {
    public static final HorizontalSwipeBannerLambda instance = new HorizontalSwipeBannerLambda();

    @Composable
    public final void content(Composer composer, int i) {
        // Low bits equal to 2 mean the force bit is clear and the caller reported no change. With
        // a skipping composer, the group is then skipped untouched.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // Nothing sits between the paired traceEventStart and traceEventEnd calls, so this lambda emits no content of its
        // own.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1959583123, i, -1, "com.cylevo.dotcom.renew.presentation.view.common.ComposableSingletons$HorizontalSwipeBannerComponentKt.lambda-1.<anonymous> (HorizontalSwipeBannerComponent.kt:42)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // obj2 is read through Number, so any boxed numeric flag works; the result is always Unit.
        content((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
