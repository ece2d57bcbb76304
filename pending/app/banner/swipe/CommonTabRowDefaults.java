/*
 * Supplies tab row defaults: a fixed indicator height and an Indicator composable that draws a
 * full-width bar of a given thickness and color. Indicator packs the changed state of its three
 * inputs into one flag word. It skips its body when none of them changed, and otherwise fills in
 * any flagged defaults and emits a Box. It then registers a restart callback that re-enters
 * Indicator through updateIndicator.
 */
package app.banner.swipe;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;
import org.jetbrains.annotations.Nullable;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.internal.SourceDebugExtension;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
@SourceDebugExtension("SMAP\nHanaTabRowDefaults.kt\nKotlin\n*S Kotlin\n*F\n+ 1 HanaTabRowDefaults.kt\ncom/cylevo/dotcom/renew/presentation/view/common/HanaTabRowDefaults\n+ 2 Dp.kt\nandroidx/compose/ui/unit/DpKt\n*L\n1#1,33:1\n149#2:34\n149#2:35\n*S KotlinDebug\n*F\n+ 1 HanaTabRowDefaults.kt\ncom/cylevo/dotcom/renew/presentation/view/common/HanaTabRowDefaults\n*L\n22#1:34\n17#1:35\n*E\n")
public final class CommonTabRowDefaults {
    public static final int stableFlag = 0;

    @NotNull
    public static final CommonTabRowDefaults instance = new CommonTabRowDefaults();
    /**
     * getIndicatorHeight returns this value. Indicator's own default thickness is constructor-impl(0), not this.
     */
    public static final float indicatorHeight = Dp.constructor-impl(52);

    /**
     * Used as the restart path. Setting bit 0 of the changed flags marks the call as forced, which
     * makes the skip test in Indicator fail, so the body runs again.
     */
    public static final Unit updateIndicator(CommonTabRowDefaults tabRowDefaults, Modifier modifier, float f, long j, int i, int i2, Composer composer, int i3) {
        tabRowDefaults.Indicator(modifier, f, j, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1), i2);
        return Unit.INSTANCE;
    }

    public final float getIndicatorHeight() {
        return indicatorHeight;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void Indicator(@Nullable Modifier modifier, float f, long j, @Nullable Composer composer, int i, int i2) {
        int i3;
        int i4;
        float thickness;
        long color;
        Modifier scopeModifier;
        Composer restartComposer = composer.startRestartGroup(1594604947);
        // Each input owns three bits of i3, under masks 6, 48 and 384. A bit set in i2 marks that
        // input as defaulted, so its bits are filled as static. Otherwise, if the caller left them
        // unset, changed() records 4 for a new value or 2 for an equal one.
        int i5 = i2 & 1;
        if (i5 != 0) {
            i3 = i | 6;
        } else if ((i & 6) == 0) {
            i3 = i | (restartComposer.changed(modifier) ? 4 : 2);
        } else {
            i3 = i;
        }
        int i6 = i2 & 2;
        if (i6 != 0) {
            i3 |= 48;
        } else if ((i & 48) == 0) {
            i3 |= restartComposer.changed(f) ? 32 : 16;
        }
        int i7 = i2 & 4;
        if (i7 != 0) {
            i3 |= 384;
        } else if ((i & 384) == 0) {
            i3 |= restartComposer.changed(j) ? 256 : 128;
        }
        // Mask 147 keeps the force bit and the "same" bit of each input, so 146 means all three
        // inputs are unchanged or static and nothing forces a run. For example, i=0 and i2=7 give
        // i3=438, and 438 & 147 = 146, so the body is skipped while the composer is skipping.
        if ((i3 & 147) == 146 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
            scopeModifier = modifier;
            thickness = f;
            color = j;
            i4 = i;
        } else {
            // Defaults apply only where i2 flags them, giving Modifier.Companion, constructor-impl(0) and Color.Companion.getTransparent-0d7_KjU().
            Modifier appliedModifier = i5 != 0 ? Modifier.Companion : modifier;
            thickness = i6 != 0 ? Dp.constructor-impl(0) : f;
            color = i7 != 0 ? Color.Companion.getTransparent-0d7_KjU() : j;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1594604947, i3, -1, "com.cylevo.dotcom.renew.presentation.view.common.HanaTabRowDefaults.Indicator (HanaTabRowDefaults.kt:23)");
            }
            // The bar fills the parent's width, is as tall as the thickness, and the color fills
            // that area. With all defaults it is zero high and transparent.
            BoxKt.Box(BackgroundKt.background-bw27NRU$default(SizeKt.height-3ABfNKs(SizeKt.fillMaxWidth$default(appliedModifier, 0.0f, 1, null), thickness), color, null, 2, null), restartComposer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            scopeModifier = appliedModifier;
            i4 = i;
        }
        // The callback gets the resolved inputs but the original i2, so flagged defaults are
        // applied again on the next run.
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            scope.updateScope((scopeComposer, changed) -> updateIndicator(this, scopeModifier, thickness, color, i4, i2, scopeComposer, (int) changed));
        }
    }
}
