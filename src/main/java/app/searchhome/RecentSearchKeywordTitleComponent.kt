/*
 * Draws a full-width header row with a title text and an optional trailing composable, both packed
 * to the start and centered vertically.
 */
package app.searchhome

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.R
import common.extension.toSp
import common.ui.AppFonts
import app.util.AppUtils

/**
 * Whatever the content lambda emits is placed in the same row right after the title, so the caller
 * chooses the trailing element.
 */
@Composable
fun RecentSearchKeywordTitleComponent(
    title: String,
    content: @Composable (() -> Unit)? = null,
	useFixedMargin: Boolean = false
) {
	// With useFixedMargin the row pads 20dp on each side instead of the value from
	// AppUtils.EDGE_MARGIN.
	val edgeMargin = if (useFixedMargin) 20.dp else AppUtils.EDGE_MARGIN
    // Horizontal padding applies to both ends of the row, so the title and trailing content sit
    // inside that margin.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = edgeMargin),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = colorResource(R.color.m3),
            fontSize = 15.toSp,
            fontFamily = AppFonts.fontFamily,
            letterSpacing = -0.6.toSp,
            lineHeight = 17.toSp,
        )

        // The safe call means a null content leaves the title as the row's only child.
        content?.invoke()
    }
}
