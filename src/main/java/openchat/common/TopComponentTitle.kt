/*
 * Lays out a full-width screen header row with a large title on the left and an optional small
 * underlined subtitle on the right. When a subtitle is given, it is clickable and forwards taps to
 * `onClick`. Both texts use the same colour resource and app font family.
 */
package openchat.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.compose.extension.advancedClickable
import app.util.AppTypography
import com.cylevo.dotcom.R
import common.extension.toSp

/**
 * `onClick` only has an effect when `subtitle` is non-null, because no other element is clickable.
 */
@Composable
fun topTitle(title: String, subtitle: String? = null, onClick: (() -> Unit)? = null) =
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 20.dp,
                top = 12.dp,
                end = 20.dp,
                bottom = 20.dp
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f lets the title take all the space the subtitle leaves free, and a long title
        // ends in an ellipsis instead of pushing the subtitle out.
        Text(
            modifier = Modifier.weight(1f),
            text = title,
            color = colorResource(id = R.color.y3),
            fontSize = 24.toSp,
            fontFamily = AppTypography.fontFamily(),
            letterSpacing = (-0.96).toSp,
            overflow = TextOverflow.Ellipsis
        )
        // A null subtitle omits the second Text completely, so the title fills the row.
        subtitle?.let {
            // The subtitle is aligned to the top of the row, not centred with the title. Its click
            // handler is attached even when `onClick` is null, and in that case a tap does
            // nothing.
            Text(
                modifier = Modifier
                    .align(Alignment.Top)
                    .advancedClickable(onClick = { onClick?.invoke() })
                    .padding(vertical = 2.5.dp),
                text = it,
                color = colorResource(id = R.color.y3),
                fontSize = 12.toSp,
                fontFamily = AppTypography.fontFamily(),
                textDecoration = TextDecoration.Underline,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
