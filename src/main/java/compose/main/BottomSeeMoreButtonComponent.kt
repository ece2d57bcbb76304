/*
 * Draws a full-width, pill-shaped "see more" button. It shows an optional title, the localized
 * see-more label and a tinted arrow, all in one row. The background, border, text and icon colors
 * come from the BorderGuideline resolved from colorType. A tap calls onSeeMoreEvent, and nothing
 * is drawn at all when the anchor's title is empty.
 */
package compose.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.content.MoreLink
import app.util.AppTypography
import app.util.AppUtils
import app.compose.extension.advancedClickable
import com.cylevo.dotcom.ResourceIds
import common.extension.toSp
import common.extension.truncate
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

/**
 * 더보기 CTA (버튼)
 *
 * @param maxLength 제목 최대길이 지정하고 싶을 때
 * @param hasStartPadding 좌우측 margin 유무 / 디폴트 : false
 * @param more 컴포넌트 항목 중 더보기 항목의 모델
 * @param onSeeMoreEvent 더보기 터치했을때 이벤트
 */
@Composable
fun BottomSeeMoreButtonComponent(
    hasStartPadding: Boolean = false, topPadding: Dp = 0.dp, bottomPadding: Dp = 0.dp,
    more: MoreLink, maxLength: Int? = null, colorType: String? = null, onSeeMoreEvent: () -> Unit
) {
    // The gate tests more.anchorValue.titleValue, but the shown text comes from more.titleValue.
    // So the button can still appear with only the label when titleValue is null or empty.
    if (more.anchorValue.titleValue.isNotEmpty()) {
        // With no maxLength the title is used as is. In both branches a null title becomes an
        // empty string.
        val text = if (maxLength == null) {
            more.titleValue ?: ""
        } else {
            more.titleValue?.truncate(maxLength) ?: ""
        }
        // Supplies the bgColor, border, textColor and iconColor resource ids used below.
        val colors = BorderGuideline.fromType(colorType)
        // When hasStartPadding is set, EDGE_MARGIN is applied to both the left and right sides;
        // otherwise there is no side padding.
        val horizontalPadding = if (hasStartPadding) AppUtils.EDGE_MARGIN else 0.dp
        // The paddings come before clip, so the margins lie outside the 52dp pill and are not
        // clickable. Clipping before the click and background keeps the ripple and fill inside the
        // rounded shape.
        Row(
            modifier = Modifier
                .padding(top = topPadding, bottom = bottomPadding)
                .padding(horizontal = horizontalPadding)
                .fillMaxWidth()
                .height(52.dp)
                .clip(RoundedCornerShape(50.dp))
                .advancedClickable(
                    rippleColor = colorResource(ResourceIds.ColorIds.ripple).copy(alpha = 0.2f)
                ) { onSeeMoreEvent() }
                .background(colorResource(colors.bgColor))
                .border(1.dp, colorResource(colors.border), RoundedCornerShape(50.dp)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title is skipped when empty. The trailing space keeps it apart from the see-more
            // label.
            if (text.isNotEmpty()) {
                Text(
                    text = "$text ",
                    color = colorResource(colors.textColor),
                    fontSize = 15.toSp,
                    fontFamily = AppTypography.fontFamily,
                    letterSpacing = -0.03.toSp,
                    lineHeight = 8.toSp
                )
            }
            Text(
                text = stringResource(id = ResourceIds.StringIds.see_more),
                color = colorResource(colors.textColor),
                fontSize = 15.toSp,
                fontFamily = AppTypography.fontFamily,
                letterSpacing = -0.03.toSp,
                lineHeight = 8.toSp
            )
            // The empty content description carries no spoken label for the arrow. The icon is
            // tinted with iconColor, so it matches the text color scheme.
            Image(
                painterResource(id = ResourceIds.DrawableIds.ic_arrow),
                "",
                modifier = Modifier
                    .padding(start = 4.dp)
                    .size(12.dp),
                colorFilter = ColorFilter.tint(
                    colorResource(colors.iconColor)
                )
            )
        }
    }
}
