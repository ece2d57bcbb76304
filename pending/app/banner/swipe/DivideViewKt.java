/*
 * Draws a divider block: a 24 dp spacer, a full-width 8 dp bar painted with the dividerBackground
 * color resource, then another 24 dp spacer. DivideView opens a restart group, either skips or
 * emits those three nodes, closes the group, and hands the runtime a lambda that reruns it through
 * updateDivideView with the flags it was first given.
 */
package app.banner.swipe;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.unit.Dp;
import org.jetbrains.annotations.Nullable;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.internal.SourceDebugExtension;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;

import kotlin.Unit;

@SourceDebugExtension("SMAP\nDivideView.kt\nKotlin\n*S Kotlin\n*F\n+ 1 DivideView.kt\ncom/cylevo/dotcom/renew/presentation/view/common/DivideViewKt\n+ 2 Dp.kt\nandroidx/compose/ui/unit/DpKt\n*L\n1#1,25:1\n149#2:26\n149#2:27\n149#2:28\n*S KotlinDebug\n*F\n+ 1 DivideView.kt\ncom/cylevo/dotcom/renew/presentation/view/common/DivideViewKt\n*L\n16#1:26\n20#1:27\n23#1:28\n*E\n")
public final class DivideViewKt {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final void DivideView(@Nullable Composer composer, int i) {
        // The group key 1738762526 is reused as the trace key below, and this start is matched by
        // the endRestartGroup call after the if/else, which both branches reach.
        Composer restartComposer = composer.startRestartGroup(1738762526);
        // This body tests i == 0, while the lambdas test the low two bits of i.
        if (i == 0 && restartComposer.getSkipping()) {
            // Skipping reuses what the last composition emitted, so neither spacer nor the bar is
            // rebuilt.
            restartComposer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1738762526, i, -1, "com.cylevo.dotcom.renew.presentation.view.common.DivideView (DivideView.kt:14)");
            }
            // Modifier.Companion is the empty modifier, and all three nodes build from it, so
            // callers cannot resize or restyle the divider.
            Modifier.Companion modifierCompanion = Modifier.Companion;
            SpacerKt.Spacer(SizeKt.height-3ABfNKs(modifierCompanion, Dp.constructor-impl(24)), restartComposer, 6);
            // In fillMaxWidth$default, mask 1 leaves the fraction at its default, so the 0.0f is
            // ignored; in background-bw27NRU$default, mask 2 leaves the shape at its default.
            BoxKt.Box(BackgroundKt.background-bw27NRU$default(SizeKt.height-3ABfNKs(SizeKt.fillMaxWidth$default(modifierCompanion, 0.0f, 1, null), Dp.constructor-impl(8)),
                    ColorResources_androidKt.colorResource(com.cylevo.dotcom.R.ColorIds.dividerBackground, restartComposer, 0), null, 2, null), restartComposer, 0);
            SpacerKt.Spacer(SizeKt.height-3ABfNKs(modifierCompanion, Dp.constructor-impl(24)), restartComposer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // endRestartGroup() may return null. The restart lambda is registered only when it does not.
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            // The restart replays DivideView with the original i, not a recomputed value.
            scope.updateScope((scopeComposer, changed) -> updateDivideView(i, scopeComposer, (int) changed));
        }
    }

    /**
     * The incoming i2 is never read; the new flags come only from the captured i.
     */
    public static final Unit updateDivideView(int i, Composer composer, int i2) {
        // i | 1 sets bit 0 of the original flags before they are passed through RecomposeScopeImplKt.updateChangedFlags.
        DivideView(composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }
}
