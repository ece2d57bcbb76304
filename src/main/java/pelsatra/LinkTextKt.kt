/*
 * Shows body text in which tagged keywords become underlined, clickable links. Each LinkEntity
 * adds tag+keyword+tag as one alternative in a single regex. Each match is replaced by the bare
 * keyword in link style, under a string annotation that keeps the full tagged form. A click finds
 * the annotation at the tapped offset and passes on the LinkEntity whose tagged form equals it.
 * With no links, the text is shown unchanged.
 */
package pelsatra

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import app.travel.model.LinkEntity
import app.util.AppTypography
import com.cylevo.dotcom.ResourceIds
import common.extension.toSp
import java.util.regex.Pattern

@Composable
fun LinkTextComponent(
    text: String,
    links: List<LinkEntity>,
    onLinkClick: (LinkEntity) -> Unit = {}
) {
    val annotatedString = if (links.isEmpty()) {
        buildAnnotatedString {
            append(text)
        }
    } else {
        buildAnnotatedString {
            var regexPattern = ""
            val keywords = mutableListOf<String>()

            links.forEachIndexed { index, it ->
                keywords.add(it.tag)
                // The alternatives are joined into one group: for tag "#" and keywords "Visa" and
                // "Map", the pattern becomes (\#Visa\#|\#Map\#).
                val prefix = if (index == 0) "(" else "|"
                // Escape regex metacharacters in the tag-wrapped keyword
                regexPattern += prefix + Regex("[!@#$%^&*(),.?\":{}|\\[\\]<>]").replace(it.tag + it.keyword + it.tag) { match -> "\\${match.value}" }
            }
            regexPattern += ")"
            val pattern = Pattern.compile(regexPattern)
            val matcher = pattern.matcher(text)

            var startIndex = 0
            // For "See #Visa# now", the match spans 4..10, so "See " is appended, "Visa" is
            // styled, startIndex moves to 10, and the tail " now" is added after the loop.
            while (matcher.find()) {
                append(text.substring(startIndex, matcher.start()))
                val matchedWord = text.substring(matcher.start(), matcher.end())

                // If no tag both starts and ends the match, startIndex stays put, so the matched
                // text is later appended as plain text with the next slice.
                keywords.firstOrNull { keyword -> matchedWord.startsWith(keyword) && matchedWord.endsWith(keyword) }?.let { keyword ->
                    val token = matchedWord.removeSurrounding(keyword)
                    // The annotation stores the full tagged string, which onClick compares against
                    // tag+keyword+tag.
                    pushStringAnnotation(keyword, matchedWord)

                    withStyle(
                        style = SpanStyle(
                            color = colorResource(id = ResourceIds.ColorIds.textLink),
                            fontSize = 13.toSp,
                            fontFamily = AppTypography.bodyFontFamily(),
                            textDecoration = TextDecoration.Underline
                        )
                    ) {
                        append(token)
                    }
                    // Closes the annotation, so that it covers only the styled keyword.
                    pop()
                    startIndex = matcher.end()
                }
            }
            // Adds everything after the last consumed match, or the whole text when nothing
            // matched.
            append(text.substring(startIndex))
        }
    }

    // The base style applies to plain text, while the link spans override its color and add an
    // underline.
    ClickableText(
        text = annotatedString,
        style = TextStyle.Default.copy(
            color = colorResource(id = ResourceIds.ColorIds.textDefault),
            fontSize = 13.toSp,
            fontFamily = AppTypography.bodyFontFamily(),
            lineHeight = 19.toSp
        ),
        modifier = Modifier.testTag("LinkTextComponent::ClickableText::${links.hashCode()}"),
        onClick = { offset ->
            annotatedString.getStringAnnotations(offset, offset).firstOrNull()?.let { annotation ->
                val linkEntity =
                    links.firstOrNull { linkEntity -> linkEntity.tag + linkEntity.keyword + linkEntity.tag == annotation.item }
                // When several links share the same tagged form, the first one in the list is
                // reported. A tap outside any annotation does nothing.
                linkEntity?.let(onLinkClick)
            }
        }
    )
}
