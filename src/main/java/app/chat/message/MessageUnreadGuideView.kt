/*
 * Draws the strip that marks where unread messages begin. An annotated string is built with an
 * inline placeholder keyed "alert" first, then the localized guide text. One centred Text renders
 * it, with the icon taken from MessageUnreadGuideSingletons, on a rounded, faded background.
 */
package app.chat.message

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.util.AppTypography
import com.cylevo.dotcom.ResourceIds
import common.extension.toSp

/**
 * The unread guide ("you read up to here") above the first unread message: the guide's text after
 * the alert icon on a rounded, translucent strip. The same composable as the decompiled
 * MessageUnreadGuideViewKt.java (outside the build), which Kotlin callers can't call.
 */
@Composable
fun messageUnreadGuideView() {
    // The same 8 is both the corner radius and the vertical padding in dp, so changing it reshapes
    // both together.
    val spacing = 8
    // Text draws a placeholder only for keys it finds in this map, so the key must match the one
    // passed to appendInlineContent. The 12sp box reserves the icon's space in the line, centred
    // on the text.
    val inlineContent = mapOf(
        "alert" to InlineTextContent(
            Placeholder(12.toSp, 12.toSp, PlaceholderVerticalAlign.TextCenter),
            MessageUnreadGuideSingletons.unreadGuideComposable,
        ),
    )
    val text = buildAnnotatedString {
        // The icon is an inline run placed first, so it sits before the text and is laid out as
        // part of the same line.
        appendInlineContent("alert")
        append(stringResource(ResourceIds.StringIds.message_unread_guide))
    }
    // Modifier order matters. Clip and alpha come before background, so the fill is rounded and
    // translucent. The inner padding follows background, so it sits inside the coloured strip,
    // while the bottom padding stays outside it.
    Text(
        text,
        modifier = Modifier
            .padding(bottom = 12.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(spacing.dp))
            .alpha(0.7f)
            .background(colorResource(ResourceIds.ColorIds.message_unread_guide_background))
            .padding(horizontal = 16.dp, vertical = spacing.dp),
        color = colorResource(ResourceIds.ColorIds.message_unread_guide_text),
        fontSize = 13.toSp,
        fontFamily = AppTypography.fontFamily,
        letterSpacing = (-0.26).toSp,
        textAlign = TextAlign.Center,
        lineHeight = 16.toSp,
        inlineContent = inlineContent,
    )
}
