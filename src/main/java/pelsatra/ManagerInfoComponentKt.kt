/*
 * Shows the assigned manager in a card, with a profile icon, the manager's name over a fixed
 * label, and a pill-shaped call button at the trailing edge. A null manager renders nothing. The
 * call button emits two Actions through raldaTroEvent in a fixed order, a CRM button event and
 * then a DoCall carrying managerTel, and leaves the dialing and logging to whoever handles those
 * Actions. The component keeps no state of its own; everything comes from the manager entity and
 * from string and color resources.
 */
package pelsatra

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.R
import app.action.Action
import app.travel.model.ManagerEntity
import app.compose.extension.advancedClickable
import common.extension.toSp
import app.util.AppTypography

@Composable
fun ManagerInfoComponent(
    manager: ManagerEntity?,
    raldaTroEvent: (Action) -> Unit
) {
    // After this check, manager is smart-cast to non-null, so the Texts and the click lambda below
    // read its fields directly.
    if (manager == null) return

    BaseCardView {

        // Unlike AiChatConsultation, this row itself is not clickable; only the call button reacts
        // to taps.
        Row(
            modifier = Modifier
                .padding(
                    all = 20.dp,
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 32dp profile icon matches the call button's 32dp height, so both ends of the row
            // line up under CenterVertically.
            Image(
                painter = painterResource(
                    R.drawable.ic_manager_profile
                ),
                contentDescription = "",
                modifier = Modifier.size(
                    32.dp
                )
            )

            // weight(1f) lets this column take only the width left after the icon and the call
            // button, so a long name cannot push the button off the row; with maxLines = 1 and the
            // default clip overflow, it is cut at the end instead of wrapping.
            Column(
                modifier = Modifier
                    .weight(
                        weight = 1f,
                    )
                    .padding(
                        start = 9.5.dp,
                    ),
                horizontalAlignment = Alignment.Start
            ) {
                // Only the name carries a test tag here, because it is the one value that comes
                // from the entity rather than from resources.
                Text(
                    text = manager.managerName,
                    modifier = Modifier.testTag("ManagerInfoComponent::managerName"),
                    color = colorResource(R.color.text_default),
                    fontFamily = AppTypography.secondaryFontFamily,
                    fontSize = 14.toSp,
                    maxLines = 1
                )

                // The label is a fixed string resource in the primary font at 13, set 2dp below
                // the name and limited to one line like the name.
                Text(
                    text = stringResource(R.string.manager_info_label),
                    modifier = Modifier.padding(
                        top = 2.dp
                    ),
                    color = colorResource(R.color.text_emphasis),
                    fontFamily = AppTypography.primaryFontFamily,
                    fontSize = 13.toSp,
                    maxLines = 1
                )
            }

            // Rounded call button
            Row(
                modifier = Modifier
                    .testTag("ManagerInfoComponent::Call")
                    .height(
                        32.dp
                    )
                    .clip(RoundedCornerShape(16.dp))
                    .background(
                        color = Color.White,
                    )
                    .border(
                        border = BorderStroke(
                            1.dp,
                            colorResource(R.color.line_border)
                        ),
                        shape = RoundedCornerShape(16.dp)
                    )
                    .advancedClickable(
                        onClick = {
                            raldaTroEvent(
                                Action.SendButtonCrm(
                                    "전화",
                                    mapOf("buttonCatg" to "담당자")
                                )
                            )
                            raldaTroEvent(
                                Action.DoCall(
                                    number = manager.managerTel
                                )
                            )
                        }
                    )
                    .padding(
                        horizontal = 16.dp,
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The enclosing button clips before drawing its background, so the white fill
                // follows the 16dp corners. With a 32dp height, that gives fully round ends. A tap
                // sends the CRM event first and then DoCall with manager.tel, both through
                // raldaTroEvent.
                Image(
                    imageVector = ImageVector.vectorResource(
                        R.drawable.ic_call
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .size(
                            size = 12.dp,
                        )
                )

                // The 16dp horizontal padding comes after advancedClickable in the button's chain,
                // so taps on the padding around this icon and text still count, and the pill's
                // width is the 12dp icon, the 4dp gap and this text plus 32dp; the negative letter
                // spacing tightens the label's glyphs.
                Text(
                    text = stringResource(R.string.manager_info_call),
                    modifier = Modifier.padding(
                            start = 4.dp
                        ),
                    color = colorResource(R.color.text_default),
                    fontFamily = AppTypography.secondaryFontFamily,
                    fontSize = 12.toSp,
                    letterSpacing = -(0.48.toSp)
                )
            }
        }
    }
}
