/*
 * Renders the pedometer terms-of-service consent screen as one vertical column: header texts, a
 * link to a service-info page, an illustration, a rounded notice card, and a pair of Close and
 * Agree buttons. It keeps no state of its own. All outcomes go back to the caller: the link
 * navigates through `navController`, Close runs `finishFragment`, and Agree runs `onAgree`. A page
 * view is reported to `AnalyticsTracker` when the screen is first composed.
 */
package pedometer2

import app.crm.AnalyticsTracker
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.cylevo.dotcom.R
import common.extension.toSp
import app.compose.extension.ConsumeClickModifier.consumeClick
import app.compose.extension.nonTappable
import app.compose.extension.rippleClickable
import app.util.AppTypography
import app.util.AppUtils

/**
 * The three parameters are the screen's only exits. The caller decides what agreeing or closing
 * means, and this composable only invokes the callbacks when the matching button is tapped.
 */
@Composable
fun PedometerTermsOfServiceView(
    navController: NavHostController,
    onAgree: () -> Unit,
    finishFragment: () -> Unit
) {
    // Logs the page view once when the screen enters composition
    LaunchedEffect(Unit) {
        AnalyticsTracker.trackPageView("/native/pedometerUseAccept")
    }

    // Joins three string resources into one annotated string so that only the middle part gets the
    // highlight colour and emphasis font. This lets the highlighted phrase wrap inline with the
    // text around it, which separate `Text` elements could not do.
    val noticeText = buildAnnotatedString {
        append(stringResource(R.string.pedometer_terms_notice_start))
        // The span style covers only what is appended inside this block, so the start and end
        // strings keep the plain style set on the `Text` that shows them.
        withStyle(
            SpanStyle(
                color = colorResource(R.color.text_highlight),
                fontFamily = AppTypography.emphasisFontFamily
            )
        ) {
            append(stringResource(R.string.pedometer_terms_notice_highlight))
        }
        append(stringResource(R.string.pedometer_terms_notice_end))
    }

    // The horizontal padding comes last in the chain, so the modifiers before it apply to the full
    // screen area, including the 20dp side insets.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .consumeClick()
            .nonTappable()
            .padding(horizontal = 20.dp)
    ) {
        // The header, title and description use top gaps of 32, 8 and 16dp and sizes of 15, 24 and
        // 13. This makes the title the largest line and keeps it close to the header above it.
        Text(
            text = stringResource(R.string.pedometer_terms_header),
            modifier = Modifier
                .wrapContentWidth()
                .padding(top = 32.dp),
            color = colorResource(R.color.text_primary),
            fontSize = 15.toSp,
            fontFamily = AppTypography.bodyFontFamily
        )

        Text(
            text = stringResource(R.string.pedometer_terms_title),
            modifier = Modifier
                .wrapContentWidth()
                .padding(top = 8.dp),
            color = colorResource(R.color.text_primary),
            fontSize = 24.toSp,
            fontFamily = AppTypography.bodyFontFamily
        )

        Text(
            text = stringResource(R.string.pedometer_terms_description),
            modifier = Modifier
                .wrapContentWidth()
                .padding(top = 16.dp),
            color = colorResource(R.color.text_primary),
            fontSize = 13.toSp,
            fontFamily = AppTypography.bodyFontFamily
        )

        // `clickable` is placed after the 12dp top padding, so the tap area covers only the text
        // and icon, not the gap above. The route string must match a destination registered in the
        // nav graph, or the navigation call fails.
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .padding(top = 12.dp)
                .clickable { navController.navigate("PedometerServiceInfoView") },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.pedometer_service_info_link),
                modifier = Modifier.wrapContentWidth(),
                color = colorResource(R.color.text_link),
                fontSize = 13.toSp,
                fontFamily = AppTypography.bodyFontFamily
            )
            Spacer(modifier = Modifier.width(2.dp))
            Icon(
                painter = painterResource(R.drawable.ic_link),
                contentDescription = "",
                modifier = Modifier.size(12.dp),
                tint = colorResource(R.color.text_link)
            )
        }

        // `Arrangement.Center` centres the fixed-width image across the full row width. The 32dp
        // vertical padding separates it from the link above and the notice card below.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(vertical = 32.dp),
            horizontalArrangement = Arrangement.Center
        ) {
            // The width depends on AppUtils.MOBILE_COMPOSE, but the height stays at 120dp. With
            // the default ContentScale.Fit, the image keeps its aspect ratio inside a 308×120 or
            // 628×120 box.
            Image(
                painter = painterResource(R.drawable.img_pedometer_terms),
                contentDescription = "",
                modifier = Modifier
                    .width(if (AppUtils.MOBILE_COMPOSE) 308.dp else 628.dp)
                    .height(120.dp)
            )
        }

        // Clipping before drawing the background gives the card's background its 8dp rounded
        // corners.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(colorResource(R.color.notice_background))
        ) {
            // The two padding calls add up to 20dp on each side, 20dp above and 12dp below the
            // notice title.
            Row(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .padding(top = 20.dp, bottom = 12.dp)
            ) {
                // Size is set before padding, so the 3dp top padding is taken out of the 15dp
                // height. That leaves a 12×12dp area for the icon, shifted down 3dp to line up
                // with the 12sp title.
                Image(
                    painter = painterResource(R.drawable.ic_notice),
                    contentDescription = "",
                    modifier = Modifier
                        .width(12.dp)
                        .height(15.dp)
                        .padding(top = 3.dp)
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = stringResource(R.string.notice_title),
                    color = colorResource(R.color.text_primary),
                    fontSize = 12.toSp,
                    fontFamily = AppTypography.bodyFontFamily
                )
            }

            Row(
                modifier = Modifier
                    .padding(horizontal = 20.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A 3dp `Spacer`, clipped to a circle and then filled, draws the bullet dot.
                // Centring it vertically suits this item as long as its text stays on one line.
                Spacer(
                    modifier = Modifier
                        .size(3.dp)
                        .clip(CircleShape)
                        .background(colorResource(R.color.notice_text))
                )
                Text(
                    text = stringResource(R.string.pedometer_terms_notice_item), modifier = Modifier
                        .padding(start = 3.dp),
                    color = colorResource(R.color.notice_text),
                    fontSize = 12.toSp
                )
            }

            // This row aligns to the top and pushes its dot down 6dp, so the bullet stays beside
            // the first line when the longer annotated notice wraps. The 20dp bottom padding
            // closes the card.
            Row(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .padding(top = 8.dp, bottom = 20.dp),
                verticalAlignment = Alignment.Top
            ) {
                Spacer(
                    modifier = Modifier
                        .padding(top = 6.dp)
                        .size(3.dp)
                        .clip(CircleShape)
                        .background(colorResource(R.color.notice_text))
                )
                // The `color` given here applies only to the parts of `noticeText` without a span
                // colour. The highlighted middle part keeps the colour from its `SpanStyle`.
                Text(
                    text = noticeText,
                    modifier = Modifier
                        .padding(start = 3.dp),
                    color = colorResource(R.color.notice_text),
                    fontSize = 12.toSp
                )
            }
        }

        // Each button has weight 1f, so the two split whatever width is left after the 8dp spacer.
        // For example, on a 360dp-wide screen: 360 − 40dp of column padding − 8dp = 312dp, giving
        // each button 156dp.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(top = 32.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 26dp corner radius is half of the 52dp height, so the clip and the 1dp border
            // both form a full pill with round ends. Both use the same shape so the outline
            // follows the clipped edge.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(52.dp)
                    .clip(RoundedCornerShape(26.dp))
                    .border(1.dp, colorResource(R.color.button_border), RoundedCornerShape(26.dp))
                    .rippleClickable(onClick = { finishFragment() }),
                contentAlignment = Alignment.Center
            ) {
                // Tapping Close only calls `finishFragment`; nothing is reported to analytics or
                // passed through the nav controller here.
                Text(
                    text = stringResource(R.string.close), color = colorResource(R.color.text_primary),
                    fontSize = 15.toSp,
                    fontFamily = AppTypography.emphasisFontFamily,
                    textAlign = TextAlign.Center
                )
            }
            Spacer(modifier = Modifier.width(8.dp))
            // The Agree button has the same size and shape as Close but uses a filled primary
            // background instead of a border. Its tap handler calls `onAgree` and nothing else.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(52.dp)
                    .clip(RoundedCornerShape(26.dp))
                    .background(colorResource(R.color.button_primary))
                    .rippleClickable(onClick = { onAgree() }),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.pedometer_terms_agree), color = colorResource(R.color.text_on_primary),
                    fontSize = 15.toSp,
                    fontFamily = AppTypography.emphasisFontFamily,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
