/*
 * Draws a card with a header, two centered lines of text, an image and one full-width button, all
 * from string, color and drawable resources. PedometerRaldaTroComponent lays these out in a padded
 * column and hands its callback down to the private PedometerButton. The button is the only place
 * an Action is produced. A tap sends a tracking action and then a close action, both through that
 * callback. Each element carries a test tag and a semantics entry naming the resource it draws, so
 * tests can find it and check its color or image.
 */
package pelsatra

import app.action.Action
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.R
import common.extension.toLetterSpacing
import common.extension.toSp
import app.compose.extension.advancedClickable
import app.util.AppTypography
import app.util.colorRes
import app.util.drawableRes

/**
 * Card with a header, two centered info lines, an image and one button. Every user action leaves
 * through raldaTroEvent; this composable keeps no state of its own.
 */
@Composable
fun PedometerRaldaTroComponent(raldaTroEvent: (Action) -> Unit) {
    // The 20dp padding sits on the inner Column, so every child, the image and button included, is
    // inset from the card's edges.
    BaseCardView {
        Column(
            modifier = Modifier.padding(20.dp)
        ) {
            // The Row holds only the header text, and CenterVertically applies only to anything
            // later placed beside it.
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The semantics colorRes must name the same resource as color, or tests reading it
                // will disagree with what is drawn.
                Text(
                    text = stringResource(R.string.pedometer_raldatro_header),
                    modifier = Modifier
                        .testTag("PedometerRaldaTroComponent::HeaderText")
                        .semantics { colorRes = R.color.pedometer_raldatro_header_text },
                    color = colorResource(R.color.pedometer_raldatro_header_text),
                    lineHeight = 21.toSp, fontSize = 17.toSp,
                    letterSpacing = (-0.34).toLetterSpacing,
                    fontFamily = AppTypography.titleFontFamily
                )
            }

            // Three 16dp spacers separate the header, the text block, the image and the button;
            // the two info lines have no spacer between them.
            Spacer(modifier = Modifier.height(16.dp))

            // fillMaxWidth gives the Text the card's full width, so TextAlign.Center centers it
            // across the card rather than within a width that only wraps its content.
            Text(
                text = stringResource(R.string.pedometer_raldatro_info_01),
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("PedometerRaldaTroComponent::InfoText01")
                    .semantics { colorRes = R.color.pedometer_raldatro_info_text_01 },
                color = colorResource(R.color.pedometer_raldatro_info_text_01),
                lineHeight = 19.toSp, fontSize = 15.toSp,
                letterSpacing = (-0.3).toLetterSpacing,
                fontFamily = AppTypography.bodyFontFamily,
                textAlign = TextAlign.Center
            )

            // Same styling as the first info line so the two read as one block; only the string,
            // color and tags differ.
            Text(
                text = stringResource(R.string.pedometer_raldatro_info_02),
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("PedometerRaldaTroComponent::InfoText02")
                    .semantics { colorRes = R.color.pedometer_raldatro_info_text_02 },
                color = colorResource(R.color.pedometer_raldatro_info_text_02),
                lineHeight = 19.toSp, fontSize = 15.toSp,
                letterSpacing = (-0.3).toLetterSpacing,
                fontFamily = AppTypography.bodyFontFamily,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(16.dp))

            // fillMaxWidth stretches the image's bounds to the column width inside the card
            // padding.
            Image(
                painter = painterResource(R.drawable.img_feature_pelsatra),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("PedometerRaldaTroComponent::Image")
                    .semantics { drawableRes = R.drawable.img_feature_pelsatra },
            )

            Spacer(modifier = Modifier.height(16.dp))

            // The callback is passed through unchanged, so the caller receives the button's
            // actions directly.
            PedometerButton(raldaTroEvent = raldaTroEvent)
        }
    }
}

@Composable
private fun PedometerButton(raldaTroEvent: (Action) -> Unit) {
    // Modifier order matters here: clip comes before background so the fill gets rounded corners,
    // and advancedClickable comes before padding so the 12dp vertical padding is inside the tap
    // area.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .fillMaxWidth()
            .background(colorResource(R.color.pedometer_raldatro_button_background))
            .advancedClickable {
                // The tracking action carries a label and a buttonCatg entry, and it is sent
                // before Close, so it fires while the component is still showing.
                raldaTroEvent(
                    Action.SendButtonCrm(
                        "\uc9c0\uae08 \ucc38\uc5ec\ud558\uae30",
                        mapOf("buttonCatg" to "\uc5ec\ud589\ub9cc\ubcf4")
                    )
                )
                // Close is sent on every tap, right after the tracking action.
                raldaTroEvent(Action.Close)
            }
            .padding(vertical = 12.dp)
            .testTag("PedometerButton::Box")
            .semantics { colorRes = R.color.pedometer_raldatro_button_background }
    ) {
        Text(
            text = stringResource(R.string.pedometer_raldatro_button),
            modifier = Modifier
                .fillMaxWidth()
                .testTag("PedometerButton::Text")
                .semantics { colorRes = R.color.pedometer_raldatro_button_text },
            color = colorResource(R.color.pedometer_raldatro_button_text),
            lineHeight = 8.toSp, fontSize = 13.toSp,
            textAlign = TextAlign.Center,
            fontFamily = AppTypography.titleFontFamily
        )
    }
}
