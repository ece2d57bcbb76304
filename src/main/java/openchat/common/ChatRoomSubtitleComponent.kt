/*
 * Draws a chat room header: a bold title row, with optional subtitle texts beside it, and an
 * optional line underneath. Each optional subtitle is drawn only when its string is non-null, and
 * the spacer before it is skipped along with it. Colors are passed as resource ids and resolved
 * with colorResource while composing.
 */
package openchat.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.util.AppTypography
import com.cylevo.dotcom.ResourceIds
import common.extension.getLetterSpacing
import common.extension.toSp
import androidx.compose.ui.text.font.FontWeight

/**
 * subtitle1Color and subtitle3Color are color resource ids, not Color values, so callers may
 * switch those two colors, while the title and subtitle2 colors are fixed.
 */
@Composable
fun SubtitleView(
    title: String,
    subtitle1 : String? = null,
    subtitle2 : String? = null,
    subtitle3 : String? = null,
    subtitle1Color: Int = ResourceIds.ColorIds.subtitle1Text,
    subtitle3Color: Int = ResourceIds.ColorIds.subtitle3Text
) {
    Column {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                color = colorResource(ResourceIds.ColorIds.titleText),
                fontSize = 17.toSp,
                fontWeight = FontWeight.Bold,
                letterSpacing = getLetterSpacing(-0.68)
            )
            // The 4dp gap is added only when subtitle1 is shown. Bottom alignment sets the 13sp
            // text against the bottom of the row, which is sized by the taller 17sp title, rather
            // than centering it.
            if (subtitle1 != null) {
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    modifier = Modifier.align(Alignment.Bottom),
                    text = subtitle1,
                    color = colorResource(subtitle1Color),
                    fontSize = 13.toSp,
                    fontWeight = FontWeight.Medium,
                    letterSpacing = getLetterSpacing(-0.52)
                )
            }
            // Being weighted, this spacer is measured after the unweighted texts in the row, using
            // only the width they leave.
            Spacer(modifier = Modifier.weight(1f, false))
            if (subtitle3 != null) {
                Text(
                    modifier = Modifier.align(Alignment.Bottom),
                    text = subtitle3,
                    color = colorResource(subtitle3Color),
                    fontSize = 12.toSp,
                    fontFamily = AppTypography.fontFamily(),
                    letterSpacing = getLetterSpacing(-0.24)
                )
            }
        }
        // subtitle2 is placed below the whole row, 4dp down, rather than inside it.
        if (subtitle2 != null) {
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = subtitle2,
                color = colorResource(ResourceIds.ColorIds.subtitle2Text),
                fontSize = 14.toSp,
                fontWeight = FontWeight.Normal,
                letterSpacing = getLetterSpacing(-0.68)
            )
        }
    }
}

const val TitleGap = 30
const val SubtitleGap = 20
