/*
 * Turns a message marked with <em> tags into styled text. Runs outside the tags get the normal
 * colour and font, runs inside get the highlight colour and font, and the tags themselves are
 * dropped. Tag start positions are collected first and then walked in opening/closing pairs. Each
 * pair appends the plain run before it and then its highlighted run, and the tail after the last
 * used pair is added last. The result is cut to maxLength characters when one is given.
 */
package app.refresh

import androidx.annotation.ColorRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.withStyle
import app.util.AppTypography
import com.cylevo.dotcom.ResourceIds

@Composable
internal fun TextWithHighlightEmComponent(
    message: String,
    fontFamily: FontFamily = AppTypography.typography.fontFamily(),
    highlightFontFamily: FontFamily = AppTypography.typography.fontFamily(),
    maxLength: Int? = null,
    @ColorRes highlightColor: Int = ResourceIds.ColorIds.highlightText,
    @ColorRes color: Int = ResourceIds.ColorIds.defaultText,
): AnnotatedString {
    val text = buildAnnotatedString {
        // Collapses repeated tags, so "<em><em>" counts as one opening tag.
        val message = message.replace(Regex("(<em>)+"), "<em>")
            .replace(Regex("(</em>)+"), "</em>")
        val indexArr: List<Int> = if(message.isBlank().not()){
            Regex("</?em>").findAll(message).map { it.range.first }.toList()
        }else{
            listOf()
        }

        if(indexArr.isNotEmpty()){
            // Visits even positions only, so a trailing unpaired tag starts no pair; three tags
            // give just i = 0.
            for(i in 0 until indexArr.size - indexArr.size % 2 step 2) {
                // 5 is the length of the closing "</em>" tag
                val first = indexArr.getOrNull(i - 1)?.plus(5) ?: 0
                val end = indexArr.getOrNull(i) ?: message.length

                // Plain run goes from just after the previous closing tag, or the start, up to
                // this opening tag; "a<em>b</em>c" gives "a".
                if(first < end && end <= message.length) {
                    withStyle(style = SpanStyle(color = colorResource(id = color), fontFamily = fontFamily)){
                        append(message.substring(first, end))
                    }
                }

                val startArr = indexArr.getOrNull(i) ?: message.length
                // Includes the whole closing tag, so the tags are stripped inside the run; in that
                // example, positions 1 to 11 give "<em>b</em>", appended as "b".
                val endArr = (indexArr.getOrNull(i + 1) ?: message.length) + 5

                if(startArr < endArr && endArr <= message.length) {
                    withStyle(style = SpanStyle(color = colorResource(id = highlightColor), fontFamily = highlightFontFamily) ) {
                        append(message.substring(startArr, endArr).replace(Regex("</?em>"), ""))
                    }
                }
            }

            // Resumes after the last tag used by a pair; with three tags that is the second, so
            // the text from the unpaired third tag onward, tag included, stays plain.
            val lastFirst = indexArr.getOrNull(indexArr.size - 1 - indexArr.size % 2)?.plus(5) ?: 0
            if(lastFirst < message.length) {
                withStyle(style = SpanStyle(color = colorResource(id = color), fontFamily = fontFamily)){
                    append(message.substring(lastFirst))
                }
            }

        }else{
            withStyle(style = SpanStyle(color = colorResource(id = color), fontFamily = fontFamily)){
                append(message)
            }
        }
    }

    // Truncation counts the displayed characters after the tags are removed, and the styles are
    // kept.
    return text.subSequence(0, minOf(maxLength ?: text.length, text.length))
}
