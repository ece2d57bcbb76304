package app.chat.message;

import B0.I1_2;
import B0.k_2;
import B0.p_2;
import B0.u1_2;

import F1.j_2;

import Wk.q0_2;

import androidx.compose.foundation.layout.J0_2;
import androidx.compose.foundation.layout.d1_2;
import androidx.compose.material3.D3_2;
import androidx.compose.ui.text.G_2;
import androidx.compose.ui.text.H_2;
import androidx.compose.ui.text.e_2;

import app.util.AppTypography;

import com.cylevo.dotcom.ResourceIds;

import common.extension.TextUnitExtensionKt;

import e0.t_2;

import java.util.Map;

import kotlin.Unit;
import kotlin.collections.k0_2;

import y1.y_2;

import yk.r0_2;

@q0_2({"SMAP\nMessageUnreadGuideView.kt\nKotlin\n*S Kotlin\n*F\n+ 1 MessageUnreadGuideView.kt\ncom/cylevo/dotcom/renew/presentation/view/openchat/chatroom/message/MessageUnreadGuideViewKt\n+ 2 AnnotatedString.kt\nandroidx/compose/ui/text/AnnotatedStringKt\n+ 3 Dp.kt\nandroidx/compose/ui/unit/DpKt\n*L\n1#1,54:1\n1242#2:55\n149#3:56\n149#3:57\n149#3:58\n*S KotlinDebug\n*F\n+ 1 MessageUnreadGuideView.kt\ncom/cylevo/dotcom/renew/presentation/view/openchat/chatroom/message/MessageUnreadGuideViewKt\n*L\n34#1:55\n46#1:56\n48#1:57\n51#1:58\n*E\n"})
public final class MessageUnreadGuideViewKt {

    @k_2
    @p_2(applier = "androidx.compose.ui.UiComposable")
    public static final void messageUnreadGuideView(@Go.l_2 B0.w_2 composer, int $changed) {
        B0.w_2 $composer = composer.y(-318919533);
        // When no change flags are set and z() is true, only n0() runs and the text is not
        // rebuilt.
        if ($changed == 0 && $composer.z()) {
            $composer.n0();
        } else {
            // p0 and o0 are both gated on c0(), so they run as a pair or not at all.
            if (B0.z_2.c0()) {
                B0.z_2.p0(-318919533, $changed, -1,
                        "com.cylevo.dotcom.renew.presentation.view.openchat.chatroom.message.MessageUnreadGuideView (MessageUnreadGuideView.kt:27)");
            }
            // Inline content shown in front of the text through the "alert" annotation.
            Map inlineContent = k0_2.k(r0_2.a("alert",
                    new t_2(new G_2(TextUnitExtensionKt.getToSp(12, $composer, 6), TextUnitExtensionKt.getToSp(12, $composer, 6), H_2.b.e(), null), MessageUnreadGuideSingletons.INSTANCE.getAlertContent())));
            // B0 and t0 bracket the text building and must stay paired.
            $composer.B0(1243012908);
            e_2.a_2 builder = new e_2.a_2(0, 1, null);
            // The "alert" id must equal the inlineContent key above, or the placeholder gets no
            // content.
            e0.u_2.b(builder, "alert", null, 2, null);
            // The placeholder is appended first, so it sits before the message text.
            builder.n(p1.k_2.d(ResourceIds.StringIds.message_unread_guide, $composer, 0));
            e_2 annotatedText = builder.x();
            $composer.t0();
            y_2 fontFamily = AppTypography.INSTANCE.getFontFamily();
            long color = p1.b_2.a(ResourceIds.ColorIds.message_unread_guide_text, $composer, 0);
            long fontSize = TextUnitExtensionKt.getToSp(13, $composer, 6);
            long letterSpacing = TextUnitExtensionKt.getDoubleToSp(-0.26, $composer, 0);
            long lineHeight = TextUnitExtensionKt.getToSp(16, $composer, 6);
            int textAlign = j_2.b.a();
            androidx.compose.ui.e_2 modifier = d1_2.h(J0_2.o(androidx.compose.ui.e_2.w0, 0.0F, 0.0F, 0.0F, I1.h_2.g(12), 7, null), 0.0F, 1, null);
            // spacing feeds both the shape and the second padding argument, so one change moves
            // both.
            float spacing = 8;
            D3_2.d(annotatedText,
                    J0_2.l(androidx.compose.foundation.k_2.d(androidx.compose.ui.draw.a_2.a(androidx.compose.ui.draw.h_2.a(modifier,
                    d0.o_2.h(I1.h_2.g(spacing))), 0.7F), p1.b_2.a(ResourceIds.ColorIds.message_unread_guide_background, $composer, 0), null, 2, null),
                    I1.h_2.g(16), I1.h_2.g(spacing)), color, fontSize, null, null, fontFamily, letterSpacing, null, j_2.h(textAlign), lineHeight, 0, false, 0, 0, inlineContent,
                    null, null, $composer, 0, 0, 227632);
            if (B0.z_2.c0()) {
                B0.z_2.o0();
            }
        }
        // When C() returns null, no restart callback is registered.
        I1_2 endRestartGroup = $composer.C();
        if (endRestartGroup != null) {
            // Only the captured $changed is reused; the restartChanged value reaches renderAgain
            // as i2 and is not read there.
            endRestartGroup.a((restartComposer, restartChanged) -> renderAgain($changed, restartComposer, (int) restartChanged));
        }
    }

    // i | 1 sets the lowest bit before u1_2.b; for example, flags 0 become 1.
    public static final Unit renderAgain(int i, B0.w_2 composer, int i2) {
        messageUnreadGuideView(composer, u1_2.b(i | 1));
        return Unit.INSTANCE;
    }
}
