/*
 * Renders a tappable card row for the AI chat consultation entry, with an icon, a title and
 * description, and a right arrow, inside BaseCardView. Nothing is drawn when the consultation is
 * null. A tap first opens consultation.url through HanaEvent.moveToUrl and then reports a CRM
 * button event through the raldaTroEvent callback, so the caller only has to route the Action.
 */
package pelsatra

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.R
import app.action.Action
import app.travel.model.AiChatConsultationEntity
import event2.HanaEvent
import common.extension.toSp
import app.util.AppTypography

@Composable
fun AiChatConsultation(consultation: AiChatConsultationEntity?, raldaTroEvent: (Action) -> Unit) {

    // The early return comes before BaseCardView, so a null entity emits no card at all rather
    // than an empty one.
    if (consultation == null) return

    BaseCardView {

        // Padding comes before clickable in the chain, so the tap area is the row's inner content
        // box and the outer 20dp band does not respond to taps.
        Row(
            modifier = Modifier.testTag("AiChatConsultation::Row").padding(20.dp)
                // The whole row is clickable without a ripple indication.
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                    // Navigation runs before the CRM event is sent, so if moveToUrl throws, the
                    // event line is never reached.
                    consultation.url.let {
                        HanaEvent.moveToUrl(it)
                    }
                    // The same label is used as the button name and as the buttonCatg value,
                    // unlike the manager call button, which sends different values for the two.
                    raldaTroEvent.let { onEvent ->
                        onEvent(
                            Action.SendButtonCrm(
                                "AI 채팅상담", mapOf(
                                    "buttonCatg" to "AI 채팅상담"
                                )
                            )
                        )
                    }
                }, verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_ai_chat_consultation),
                contentDescription = "",
                modifier = Modifier
                    .size(40.dp).testTag("AiChatConsultation::Row::Image")
            )
            // weight(1f) gives the text column all width left after the 40dp icon, the 16dp arrow
            // and the 12dp and 10dp side paddings, which pushes the arrow to the row's end edge.
            Column(modifier = Modifier.weight(1f).padding(start = 12.dp, end = 10.dp)) {
                Text(
                    text = stringResource(R.string.ai_chat_consultation_title),
                    modifier = Modifier.testTag("AiChatConsultation::Row::TitleText"), color = colorResource(R.color.text_emphasis),
                    fontFamily = AppTypography.primaryFontFamily,
                    fontSize = 14.toSp, lineHeight = 18.toSp
                )
                // The description shares the title's 14 size and 18 line height but uses the
                // secondary font family, so the two lines differ by typeface and color only.
                Text(
                    text = stringResource(R.string.ai_chat_consultation_description),
                    modifier = Modifier.testTag("AiChatConsultation::Row::DescriptionText"), color = colorResource(R.color.text_description),
                    fontFamily = AppTypography.secondaryFontFamily,
                    fontSize = 14.toSp, lineHeight = 18.toSp
                )
            }
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_arrow_right),
                contentDescription = "",
                modifier = Modifier
                    .size(16.dp).testTag("AiChatConsultation::Row::ArrowRightImage")
            )
        }
    }
}
