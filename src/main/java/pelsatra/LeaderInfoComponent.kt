/*
 * Renders a tour conductor card inside BaseCardView, with an icon, the conductor's name and a
 * label on the left, and up to two rounded action buttons on the right. LeaderInfoComponent reads
 * a nullable TourConductorEntity and decides which buttons to show. ContactButton and
 * OpenChatButton each turn a click into two Actions passed to the caller's callback: a CRM button
 * event first, then the call or open-chat action. Every visible element carries a testTag, and
 * most also record the resource id of their color or drawable in their semantics.
 */
package pelsatra

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.R
import app.util.AppTypography
import app.util.backgroundColorRes
import app.util.borderColorRes
import app.util.drawableRes
import app.util.textColorRes
import app.action.Action
import app.compose.extension.advancedClickable
import app.travel.model.TourConductorEntity
import common.extension.toSp
import util.toSpDecimal

/**
 * Button names sent in Action.SendButtonCrm. They are kept separate from the string resources that
 * supply the visible labels.
 */
private const val CONTACT_BUTTON_BUTTON_NAME = "전화"
/**
 * Sent as the "buttonCatg" property by both the call button and the open-chat button, so the two
 * share one CRM category.
 */
private const val CONTACT_BUTTON_CATEGORY = "예약관리"
private const val OPEN_CHAT_BUTTON_NAME = "오픈챗"
/**
 * This path and the conversation id below are passed unchanged into every Action.MoveOpenChat
 * built here.
 */
private const val ACTION_PATH_OPEN_CHAT = "openchat/chatroom"
private const val ACTION_CONVERSATION_ID_ZERO = "0"
/**
 * Gap between the conductor's name and its label. The gap between the icon and the name is a
 * literal 8dp.
 */
private const val LEADER_INFO_INNER_SPACING_DP = 4

/**
 * This shows the tour conductor's name with a label. It adds a call button when the phone value is
 * non-blank and an open-chat button when the chat link is non-blank. Clicks are reported only
 * through raldaTroEvent.
 */
@Composable
fun LeaderInfoComponent(
    raldaTroEvent: (Action) -> Unit,
    tourConductor: TourConductorEntity?,
) {
    // A null conductor produces no composition at all, not even an empty card. A non-null
    // conductor with blank phone and chat values still shows the card with only the name row.
    if (tourConductor != null) {
        BaseCardView(8.dp) {
            // Modifier order matters here. The outer 1dp padding sits outside the border. The clip
            // comes before the border and background, so the fill is cut to the 8dp rounded shape.
            // The 16dp padding is applied last, so it pads the content inside the filled area.
            Box(
                modifier = Modifier
                    .padding(1.dp)
                    .clip(
                        shape = RoundedCornerShape(8.dp),
                    )
                    .border(
                        1.dp,
                        colorResource(R.color.leader_info_accent),
                        RoundedCornerShape(8.dp),
                    )
                    .fillMaxWidth()
                    .background(colorResource(R.color.leader_info_background))
                    .padding(16.dp)
                    .testTag("LeaderInfoComponent::Box")
                    .semantics {
                        // Stores the same color resource ids used for drawing in the semantics
                        // tree, where lookups by the test tag above can read them back.
                        borderColorRes = R.color.leader_info_accent
                        backgroundColorRes = R.color.leader_info_background
                    },
            ) {
                // This row and the button row below are siblings in a Box, not in one Row. Each is
                // placed on its own at CenterStart or CenterEnd, and neither sizes itself against
                // the other.
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .testTag("LeaderInfoComponent::Box::Row"),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Image(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_tour_conductor),
                        contentDescription = "",
                        modifier = Modifier
                            .size(24.dp)
                            .testTag("LeaderInfoComponent::Box::Row::Image")
                            .semantics {
                                drawableRes = R.drawable.ic_tour_conductor
                            },
                    )
                    Spacer(
                        modifier = Modifier
                            .width(8.dp),
                    )
                    // The name is taken from the entity without any blank check. Only the phone
                    // and chat values below decide visibility.
                    Text(
                        modifier = Modifier
                            .testTag("LeaderInfoComponent::Box::Row::TourConductorNameText")
                            .semantics {
                                textColorRes = R.color.leader_name_text
                            },
                        text = tourConductor.tourConductorName,
                        fontSize = 14.toSp,
                        color = colorResource(R.color.leader_name_text),
                        fontFamily = AppTypography.primaryFontFamily,
                        letterSpacing = (-0.34).toSpDecimal(),
                        lineHeight = 18.toSp,
                    )
                    Spacer(
                        modifier = Modifier
                            .width(LEADER_INFO_INNER_SPACING_DP.dp),
                    )
                    // The label comes from a string resource, so it stays the same for every
                    // conductor. It uses the secondary font family at 12sp, against the name's
                    // 14sp primary font.
                    Text(
                        modifier = Modifier
                            .testTag("LeaderInfoComponent::Box::Row::TourConductorText")
                            .semantics {
                                textColorRes = R.color.leader_label_text
                            },
                        text = stringResource(R.string.tour_conductor),
                        fontSize = 12.toSp,
                        color = colorResource(R.color.leader_label_text),
                        fontFamily = AppTypography.secondaryFontFamily,
                        letterSpacing = (-0.34).toSpDecimal(),
                        lineHeight = 18.toSp,
                    )
                }
                // Each button is shown only when its source value has some non-whitespace text.
                // With phone "" and a non-blank link, only the open-chat button appears.
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .testTag("LeaderInfoComponent::Box::Row::Row"),
                ) {
                    // 전화버튼
                    if (tourConductor.tourConductorTel.isNotBlank()) {
                        ContactButton(
                            onEvent = raldaTroEvent,
                            number = tourConductor.tourConductorTel,
                        )
                    }
                    // The 6dp spacer is inside this branch, so it appears only when an open-chat
                    // button follows. With only the call button, no gap is added after it.
                    if (tourConductor.openChatLink.isNotBlank()) {
                        Spacer(
                            modifier = Modifier
                                .width(6.dp),
                        )
                        // 오픈챗 버튼
                        OpenChatButton(
                            onEvent = raldaTroEvent,
                            roomId = tourConductor.openChatLink,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Each click emits two Actions in a fixed order: SendButtonCrm, then DoCall with the number
 * exactly as held by the entity. A handler that acts on the first action still receives the second
 * in the same click.
 */
@Composable
private fun ContactButton(
    onEvent: (Action) -> Unit,
    number: String,
) {
    // Clip comes before background, so the fill takes the 16dp rounded shape. The clickable
    // modifier is applied before the 9dp/16dp padding, so its bounds include the padded area, not
    // just the icon and text.
    Box(
        modifier = Modifier
            .clip(
                shape = RoundedCornerShape(16.dp),
            )
            .background(colorResource(R.color.leader_button_background))
            .advancedClickable(
                onClick = {
                    // 전화 버튼 클릭
                    onEvent(
                        Action.SendButtonCrm(
                            buttonName = CONTACT_BUTTON_BUTTON_NAME,
                            properties = mapOf("buttonCatg" to CONTACT_BUTTON_CATEGORY),
                        ),
                    )
                    onEvent(Action.DoCall(number = number))
                },
            )
            .padding(
                horizontal = 16.dp,
                vertical = 9.dp,
            )
            .testTag("ContactButton::Box")
            .semantics {
                // Records the background resource id in semantics, matching the colorResource
                // drawn above.
                backgroundColorRes = R.color.leader_button_background
            },
    ) {
        // Icon and text are each centered vertically in this row. The text has an 8sp line height,
        // below its 12sp font size.
        Row {
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_call),
                contentDescription = "",
                modifier = Modifier
                    .size(12.dp)
                    .align(Alignment.CenterVertically)
                    .testTag("ContactButton::Box::CallImage")
                    .semantics {
                        drawableRes = R.drawable.ic_call
                    },
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .testTag("ContactButton::Box::CallText")
                    .semantics {
                        // Stores the color resource id in semantics. It is the same accent
                        // resource that colors the card border.
                        textColorRes = R.color.leader_info_accent
                    },
                text = stringResource(R.string.call),
                lineHeight = 8.toSp,
                fontSize = 12.toSp,
                color = colorResource(R.color.leader_info_accent),
                textAlign = TextAlign.Start,
                fontFamily = AppTypography.primaryFontFamily,
            )
        }
    }
}

/**
 * Each click emits SendButtonCrm with the open-chat name but the shared category, then
 * MoveOpenChat. The entity's openChatLink is passed as the room id, together with the fixed path,
 * conversation id "0" and directMove set to true.
 */
@Composable
private fun OpenChatButton(
    onEvent: (Action) -> Unit,
    roomId: String,
) {
    // Here testTag and semantics come before clip and background, the reverse of ContactButton.
    // The rendered shape, fill, clickable bounds and padding follow the same order as in the call
    // button.
    Box(
        modifier = Modifier
            .testTag("OpenChatButton::Box")
            .semantics {
                backgroundColorRes = R.color.leader_button_background
            }
            .clip(
                shape = RoundedCornerShape(16.dp),
            )
            .background(colorResource(R.color.leader_button_background))
            .advancedClickable(
                onClick = {
                    // 오픈챗 버튼 클릭
                    onEvent(
                        Action.SendButtonCrm(
                            buttonName = OPEN_CHAT_BUTTON_NAME,
                            properties = mapOf("buttonCatg" to CONTACT_BUTTON_CATEGORY),
                        ),
                    )
                    onEvent(
                        Action.MoveOpenChat(
                            pathInput = ACTION_PATH_OPEN_CHAT,
                            roomIdInput = roomId,
                            conversationIdInput = ACTION_CONVERSATION_ID_ZERO,
                            directMove = true,
                        ),
                    )
                },
            )
            .padding(
                horizontal = 16.dp,
                vertical = 9.dp,
            ),
    ) {
        // Same layout as the call button's row: a 12dp icon, a 4dp gap and 12sp text, with both
        // icon and text centered vertically.
        Row {
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_reply),
                contentDescription = "",
                modifier = Modifier
                    .size(12.dp)
                    .align(Alignment.CenterVertically)
                    .testTag("OpenChatButton::Box::ReplyImage")
                    .semantics {
                        drawableRes = R.drawable.ic_reply
                    },
            )
            Spacer(modifier = Modifier.width(4.dp))
            // The label comes from R.string.leader_open_chat. The link value is never shown on
            // screen; it only travels in the Action.
            Text(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .testTag("OpenChatButton::Box::OpenChatText")
                    .semantics {
                        textColorRes = R.color.leader_info_accent
                    },
                text = stringResource(R.string.leader_open_chat),
                lineHeight = 8.toSp,
                fontSize = 12.toSp,
                color = colorResource(R.color.leader_info_accent),
                textAlign = TextAlign.Start,
                fontFamily = AppTypography.primaryFontFamily,
            )
        }
    }
}
