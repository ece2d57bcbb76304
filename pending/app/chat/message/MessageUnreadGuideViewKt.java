package app.chat.message;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.foundation.text.InlineTextContentKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.AlphaKt;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;
import org.jetbrains.annotations.Nullable;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.ui.text.style.TextAlign;

import kotlin.jvm.internal.SourceDebugExtension;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.TextKt;
import androidx.compose.ui.text.Placeholder;
import androidx.compose.ui.text.PlaceholderVerticalAlign;
import androidx.compose.ui.text.AnnotatedString;

import app.util.AppTypography;

import com.cylevo.dotcom.ResourceIds;

import common.extension.HanaExtensionKt;

import androidx.compose.foundation.text.InlineTextContent;

import java.util.Map;

import kotlin.Unit;
import kotlin.collections.MapsKt;

import androidx.compose.ui.text.font.FontFamily;

import kotlin.TuplesKt;

@SourceDebugExtension({"SMAP\nMessageUnreadGuideView.kt\nKotlin\n*S Kotlin\n*F\n+ 1 MessageUnreadGuideView.kt\ncom/cylevo/dotcom/renew/presentation/view/openchat/chatroom/message/MessageUnreadGuideViewKt\n+ 2 AnnotatedString.kt\nandroidx/compose/ui/text/AnnotatedStringKt\n+ 3 Dp.kt\nandroidx/compose/ui/unit/DpKt\n*L\n1#1,54:1\n1242#2:55\n149#3:56\n149#3:57\n149#3:58\n*S KotlinDebug\n*F\n+ 1 MessageUnreadGuideView.kt\ncom/cylevo/dotcom/renew/presentation/view/openchat/chatroom/message/MessageUnreadGuideViewKt\n*L\n34#1:55\n46#1:56\n48#1:57\n51#1:58\n*E\n"})
public final class MessageUnreadGuideViewKt {

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final void messageUnreadGuideView(@Nullable Composer composer, int $changed) {
        Composer $composer = composer.startRestartGroup(-318919533);
        // When no change flags are set and getSkipping() is true, only skipToGroupEnd() runs and the text is not
        // rebuilt.
        if ($changed == 0 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            // traceEventStart and traceEventEnd are both gated on isTraceInProgress(), so they run as a pair or not at all.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-318919533, $changed, -1,
                        "com.cylevo.dotcom.renew.presentation.view.openchat.chatroom.message.MessageUnreadGuideView (MessageUnreadGuideView.kt:27)");
            }
            // Inline content shown in front of the text through the "alert" annotation.
            Map inlineContent = MapsKt.mapOf(TuplesKt.to("alert",
                    new InlineTextContent(new Placeholder(HanaExtensionKt.getToSp(12, $composer, 6), HanaExtensionKt.getToSp(12, $composer, 6), PlaceholderVerticalAlign.Companion.getTextCenter-J6kI3mc(), null), MessageUnreadGuideSingletons.INSTANCE.getAlertContent())));
            // startReplaceGroup and endReplaceGroup bracket the text building and must stay paired.
            $composer.startReplaceGroup(1243012908);
            AnnotatedString.Builder builder = new AnnotatedString.Builder(0, 1, null);
            // The "alert" id must equal the inlineContent key above, or the placeholder gets no
            // content.
            InlineTextContentKt.appendInlineContent$default(builder, "alert", null, 2, null);
            // The placeholder is appended first, so it sits before the message text.
            builder.append(StringResources_androidKt.stringResource(ResourceIds.StringIds.message_unread_guide, $composer, 0));
            AnnotatedString annotatedText = builder.toAnnotatedString();
            $composer.endReplaceGroup();
            FontFamily fontFamily = AppTypography.INSTANCE.getFontFamily();
            long color = ColorResources_androidKt.colorResource(ResourceIds.ColorIds.message_unread_guide_text, $composer, 0);
            long fontSize = HanaExtensionKt.getToSp(13, $composer, 6);
            long letterSpacing = HanaExtensionKt.getToSp(-0.26, $composer, 0);
            long lineHeight = HanaExtensionKt.getToSp(16, $composer, 6);
            int textAlign = TextAlign.Companion.getCenter-e0LSkKk();
            Modifier modifier = SizeKt.fillMaxWidth$default(PaddingKt.padding-qDBjuR0$default(Modifier.Companion, 0.0F, 0.0F, 0.0F, Dp.constructor-impl(12), 7, null), 0.0F, 1, null);
            // spacing feeds both the shape and the second padding argument, so one change moves
            // both.
            float spacing = 8;
            TextKt.Text-IbK3jfQ(annotatedText,
                    PaddingKt.padding-VpY3zN4(BackgroundKt.background-bw27NRU$default(AlphaKt.alpha(ClipKt.clip(modifier,
                    RoundedCornerShapeKt.RoundedCornerShape-0680j_4(Dp.constructor-impl(spacing))), 0.7F), ColorResources_androidKt.colorResource(ResourceIds.ColorIds.message_unread_guide_background, $composer, 0), null, 2, null),
                    Dp.constructor-impl(16), Dp.constructor-impl(spacing)), color, fontSize, null, null, fontFamily, letterSpacing, null, TextAlign.box-impl(textAlign), lineHeight, 0, false, 0, 0, inlineContent,
                    null, null, $composer, 0, 0, 227632);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // When endRestartGroup() returns null, no restart callback is registered.
        ScopeUpdateScope endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            // Only the captured $changed is reused; the restartChanged value reaches renderAgain
            // as i2 and is not read there.
            endRestartGroup.updateScope((restartComposer, restartChanged) -> renderAgain($changed, restartComposer, (int) restartChanged));
        }
    }

    // i | 1 sets the lowest bit before RecomposeScopeImplKt.updateChangedFlags; for example, flags 0 become 1.
    public static final Unit renderAgain(int i, Composer composer, int i2) {
        messageUnreadGuideView(composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }
}
