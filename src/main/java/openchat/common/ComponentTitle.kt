/*
 * Renders a section header: a full-width column with a title row on top and an optional subtitle
 * below it. The title fills the row's remaining width, with an optional drawable placed right
 * after its last character as inline text content. An optional underlined action label and any
 * caller-supplied row content follow at the trailing edge. Each optional part is emitted only when
 * its argument is non-null.
 */
package openchat.common

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.Image
import app.compose.extension.advancedClickable
import app.util.AppTypography
import common.extension.toSp
import com.cylevo.dotcom.R

/**
 * Used both by appendInlineContent and as the inlineContent map key; the two must match for the
 * icon to be drawn.
 */
const val emojiKey = "emoji"

@Composable
fun Title(
    title: String,
    @DrawableRes icon: Int? = null,
    subtitle: String? = null,
    content: (@Composable RowScope.() -> Unit)? = null,
    actionText: String? = null,
    onActionClick: (() -> Unit)? = null
) {
    // Side insets of 20dp and a 16dp bottom gap frame the header; no top padding is added.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 20.dp,
                end = 20.dp,
                bottom = 16.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title the width left after the action label and content are
            // measured, so a long title ends in an ellipsis instead of pushing them out.
            Text(
                text = buildAnnotatedString {
                    append(title)
                    if (icon != null) {
                        // The icon follows the title text, so it wraps with the last word; its
                        // placeholder is 20 by 20 through toSp and centered on the text line.
                        appendInlineContent(emojiKey)
                    }
                },
                inlineContent = if (icon != null) mapOf(
                    Pair(
                        emojiKey,
                        InlineTextContent(
                            placeholder = Placeholder(
                                width = 20.toSp,
                                height = 20.toSp,
                                placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                            )
                        ) {
                            Image(
                                painter = painterResource(id = icon),
                                contentDescription = null
                            )
                        }
                    )
                ) else mapOf(),
                modifier = Modifier.weight(1f),
                color = colorResource(id = R.color.title_text),
                fontSize = 17.toSp,
                fontFamily = AppTypography.titleFontFamily,
                letterSpacing = (-0.34).toSp,
                lineHeight = 24.toSp,
                overflow = TextOverflow.Ellipsis
            )
            if (actionText != null) {
                // The click invokes onActionClick only when it is non-null, so a label without a
                // callback is shown but does nothing on tap.
                Text(
                    text = actionText,
                    modifier = Modifier
                        .align(alignment = Alignment.CenterVertically)
                        .advancedClickable(onClick = { onActionClick?.invoke() })
                        .padding(horizontal = 0.dp, vertical = 2.5.dp),
                    color = colorResource(id = R.color.action_text),
                    fontSize = 12.toSp,
                    fontFamily = AppTypography.buttonFontFamily,
                    textDecoration = TextDecoration.Underline,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // Called last inside the row, so custom content lands after the action label.
            content?.invoke(this)
        }
        if (subtitle != null) {
            // The 4dp gap exists only with a subtitle; without one, only the bottom padding
            // remains.
            Spacer(modifier = Modifier.height(4.dp))
            // Clip cuts an overlong subtitle instead of ellipsizing it as the title does.
            Text(
                text = subtitle,
                color = colorResource(id = R.color.subtitle_text),
                fontSize = 13.toSp,
                fontFamily = AppTypography.subtitleFontFamily,
                letterSpacing = (-0.26).toSp,
                overflow = TextOverflow.Clip
            )
        }
    }
}
