/*
 * Renders a horizontally centered title block: a title line and, only when a subtitle is given, a
 * smaller subtitle below it in a separate color and font.
 */
package openchat.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import app.compose.extension.toAnnotatedString
import app.util.AppTypography
import com.cylevo.dotcom.ResourceIds.ColorIds
import common.extension.toSp

@Composable
fun CreateChatRoomTopTitle(
    title: String,
    subTitle: String? = null
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The text fills the width and centers its lines, so a title that wraps stays centered
        // line by line rather than just centered as a block.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = title.toAnnotatedString(),
            fontSize = 15.toSp,
            fontWeight = FontWeight(400),
            fontFamily = AppTypography.fontFamily,
            textAlign = TextAlign.Center
        )
        // A null subTitle emits neither the spacer nor the text, so no 6 dp gap is left under the
        // title; an empty string still emits both.
        subTitle?.let {
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = it,
                color = colorResource(id = ColorIds.subTitleText),
                fontSize = 12.toSp,
                fontFamily = AppTypography.subFontFamily,
                textAlign = TextAlign.Center
            )
        }
    }
}
