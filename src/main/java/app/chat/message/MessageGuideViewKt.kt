/*
 * Renders a guide notice: a small alert icon, then the message text, inside a rounded,
 * semi-transparent box. Segments wrapped in <em>...</em> are shown in the emphasis font with the
 * tags removed. All other text, including any tag left without a partner, is appended as is. The
 * icon is linked to the text through the "alert" key, which must match between the inline content
 * map and appendInlineContent.
 */
package app.chat.message

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.util.AppTypography
import common.extension.toSp
import com.cylevo.dotcom.R

@Composable
fun renderGuide(message: String, withPadding: Boolean = true) {
    val inlineContentMap: Map<String, InlineTextContent> = mapOf(
        "alert" to InlineTextContent(
            Placeholder(
                width = 12.toSp,
                height = 12.toSp,
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center
            )
        ) {
            Image(
                painter = painterResource(R.drawable.ic_alert),
                contentDescription = null
            )
        }
    )

    val regexMatches = "</?em>".toRegex().findAll(message)

    // start offsets of every <em> / </em> tag, expected to come in open/close pairs
    val highlightItemList: List<Int> = regexMatches.map { it.range.first }.toList()

    val annotatedString = buildAnnotatedString {
        appendInlineContent("alert")
        append(" ")
        if (highlightItemList.size >= 2) {
            // Walks the tag offsets two at a time, treating each pair as an opening tag followed
            // by a closing tag, and leaves an odd trailing tag out of the loop. For "a<em>b</em>c"
            // the offsets are [1, 6]. With i = 0 it appends "a" (0 until 1), then styles "b",
            // taken from the range 1 until 11 with its tags stripped.
            for (i in 0 until highlightItemList.size - highlightItemList.size % 2 step 2) {
                // 5 is the length of the closing "</em>" tag
                append(message.substring(if (i == 0) 0 else highlightItemList[i - 1] + 5, highlightItemList[i]))
                val startIndex = highlightItemList[i]
                val endIndex = 5 + highlightItemList[i + 1]
                withStyle(
                    SpanStyle(fontFamily = AppTypography.emphasisFontFamily()),
                ) {
                    append("</?em>".toRegex().replace(message.substring(startIndex, endIndex), ""))
                }
            }
            // Appends everything after the last paired closing tag. With offsets [1, 6] this
            // starts at 11 and yields "c". With an odd count the index skips the unpaired last
            // tag, which then shows up literally.
            append(message.substring(5 + highlightItemList[highlightItemList.size - 1 - highlightItemList.size % 2]))
        } else {
            // With fewer than two tags the text is shown verbatim, so a lone tag stays visible.
            append(message)
        }
    }

    // alpha(0.7f) sits before background in the chain, so both the box colour and the text are
    // faded. The outer padding applies only when withPadding is true.
    Text(
        text = annotatedString,
        modifier = Modifier
            .padding(
                if (withPadding) PaddingValues(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 0.dp)
                else PaddingValues(0.dp)
            )
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .alpha(0.7f)
            .background(colorResource(R.color.message_info))
            .padding(horizontal = 16.dp, vertical = 12.dp),
        color = colorResource(R.color.message_guide_text),
        fontSize = 13.toSp,
        fontFamily = AppTypography.defaultFontFamily(),
        letterSpacing = (-0.26).toSp,
        lineHeight = 17.toSp,
        inlineContent = inlineContentMap
    )
}
