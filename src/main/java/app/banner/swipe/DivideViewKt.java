package app.banner.swipe;

import B0.I1_2;
import B0.k_2;
import B0.p_2;
import B0.u1_2;
import B0.z_2;

import Wk.q0_2;

import androidx.compose.foundation.layout.d1_2;
import androidx.compose.foundation.layout.f1_2;

import kotlin.Unit;

@q0_2("SMAP\nDivideView.kt\nKotlin\n*S Kotlin\n*F\n+ 1 DivideView.kt\ncom/cylevo/dotcom/renew/presentation/view/common/DivideViewKt\n+ 2 Dp.kt\nandroidx/compose/ui/unit/DpKt\n*L\n1#1,25:1\n149#2:26\n149#2:27\n149#2:28\n*S KotlinDebug\n*F\n+ 1 DivideView.kt\ncom/cylevo/dotcom/renew/presentation/view/common/DivideViewKt\n*L\n16#1:26\n20#1:27\n23#1:28\n*E\n")
public final class DivideViewKt {
    @k_2
    @p_2(applier = "androidx.compose.ui.UiComposable")
    public static final void DivideView(@Go.l_2 B0.w_2 composer, int i) {
        B0.w_2 restartComposer = composer.y(1738762526);
        // This body tests i == 0, while the lambdas test the low two bits of i.
        if (i == 0 && restartComposer.z()) {
            restartComposer.n0();
        } else {
            if (z_2.c0()) {
                z_2.p0(1738762526, i, -1, "com.cylevo.dotcom.renew.presentation.view.common.DivideView (DivideView.kt:14)");
            }
            androidx.compose.ui.e_2.a_2 modifierCompanion = androidx.compose.ui.e_2.w0;
            f1_2.a(d1_2.i(modifierCompanion, I1.h_2.g(24)), restartComposer, 6);
            androidx.compose.foundation.layout.l_2.a(androidx.compose.foundation.k_2.d(d1_2.i(d1_2.h(modifierCompanion, 0.0f, 1, null), I1.h_2.g(8)),
                    p1.b_2.a(com.cylevo.dotcom.R.ColorIds.dividerBackground, restartComposer, 0), null, 2, null), restartComposer, 0);
            f1_2.a(d1_2.i(modifierCompanion, I1.h_2.g(24)), restartComposer, 6);
            if (z_2.c0()) {
                z_2.o0();
            }
        }
        // C() may return null. The restart lambda is registered only when it does not.
        I1_2 scope = restartComposer.C();
        if (scope != null) {
            // The restart replays DivideView with the original i, not a recomputed value.
            scope.a((scopeComposer, changed) -> updateDivideView(i, scopeComposer, (int) changed));
        }
    }

    public static final Unit updateDivideView(int i, B0.w_2 composer, int i2) {
        // i | 1 sets bit 0 of the original flags before they are passed through u1_2.b.
        DivideView(composer, u1_2.b(i | 1));
        return Unit.a;
    }
}
