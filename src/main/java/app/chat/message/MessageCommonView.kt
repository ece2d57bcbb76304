/*
 * Draws the shared parts around a chat message bubble: a date divider between days, a narrow side
 * column with send state, read status and time, and a strip of reaction counts under the bubble.
 * Each composable reads everything it shows from the MessageData it receives. The only state any
 * of them keeps is the fade-in value for the loading spinner. The resend tap is passed back to the
 * caller through onClickResend.
 */
package app.chat.message

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.background
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chatroom.defaultFalse
import app.compose.extension.advancedClickable
import app.openchat4.Helper
import app.util.AppTypography
import chatroom.MessageData
import chatroom.Reaction
import common.extension.toSp
import com.cylevo.dotcom.ResourceIds.ColorIds
import com.cylevo.dotcom.ResourceIds.DrawableIds
import com.cylevo.dotcom.ResourceIds.StringIds

@Composable
internal fun MessageDateDivider(timestamp: Long?) {
    // A null timestamp is passed to the helper as 0, so the divider still renders a date instead
    // of being skipped.
    val displayText = Helper.getDateCurrentTimeZone(timestamp ?: 0)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 6.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The two spacers share the free width equally, which centres the text between two 1dp
        // lines. Padding comes before background, so each line stops 8dp short of the text.
        Spacer(
            modifier = Modifier.weight(1f)
                .height(1.dp)
                .padding(end = 8.dp)
                .background(colorResource(ColorIds.dividerColor))
        )
        Text(
            text = displayText,
            color = colorResource(ColorIds.grayTextColor),
            fontSize = 12.toSp,
            fontFamily = AppTypography.regularFontFamily,
            letterSpacing = (-0.24).toSp,
            maxLines = 1
        )
        Spacer(
            modifier = Modifier.weight(1f)
                .height(1.dp)
                .padding(start = 8.dp)
                .background(colorResource(ColorIds.dividerColor))
        )
    }
}

@Composable
internal fun MessageMetaView(
    data: MessageData, isMine: Boolean, showTime: Boolean, showLoading: Boolean,
    onClickResend: (MessageData) -> Unit
) {
    // Fixed 65dp column whose padding and alignment mirror on isMine, so its content sits against
    // the bubble's side.
    Column(
        modifier = Modifier
            .width(65.dp)
            .padding(
                start = if (isMine) 0.dp else 4.dp,
                end = if (isMine) 4.dp else 0.dp
            ),
        horizontalAlignment = if (isMine) Alignment.End else Alignment.Start
    ) {
        // Loading is checked before offline, so a message flagged as both shows the spinner (or
        // nothing when showLoading is false) and never the resend button.
        if (data.isLoading) {
            if (showLoading) {
                // The remembered Animatable and the effect keyed on it start once when the spinner
                // enters composition, fading it in from fully transparent instead of popping in.
                val alpha = remember { Animatable(0f) }
                LaunchedEffect(alpha) {
                    alpha.animateTo(targetValue = 1f)
                }
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(25.dp)
                        .graphicsLayer {
                            this.alpha = alpha.value
                        }
                )
            }
        } else if (data.isOffline) {
            Image(
                painter = painterResource(DrawableIds.resendIcon),
                contentDescription = "",
                modifier = Modifier
                    .size(39.dp, 20.dp)
                    .advancedClickable {
                        onClickResend.invoke(data)
                    }
            )
        } else {
            // The group flag comes from the defaultFalse composition local, not from the message.
            val isGroup = defaultFalse.current
            // In a one-to-one chat a count of 3 shows "3". In a group, a non-zero count shows
            // groupUnreadLabel on your own messages and nothing on others'. A zero count shows
            // groupReadLabel only for your own group message that has a conversationId. Any
            // non-zero count, including a negative one, takes the first branch.
            val unreadText: String? = if (data.unreadCount != 0) {
                if (isGroup && isMine) {
                    stringResource(StringIds.groupUnreadLabel)
                } else if (!isGroup) {
                    data.unreadCount.toString()
                } else {
                    null
                }
            } else {
                if (isGroup && isMine && data.conversationId != null) {
                    stringResource(StringIds.groupReadLabel)
                } else {
                    null
                }
            }

            if (unreadText != null) {
                Text(
                    text = unreadText,
                    color = colorResource(if (isGroup && data.unreadCount == 0) ColorIds.grayTextColor else ColorIds.unreadCountColor),
                    fontSize = 11.toSp,
                    fontFamily = AppTypography.mediumFontFamily,
                    letterSpacing = (-0.22).toSp
                )
            }

            if (showTime) {
                val timeText = Helper.getTimeCurrentTimeZone(data.timestamp)
                Text(
                    text = timeText,
                    color = colorResource(ColorIds.grayTextColor),
                    fontSize = 11.toSp,
                    fontFamily = AppTypography.regularFontFamily,
                    letterSpacing = (-0.22).toSp
                )
            }
        }
    }
}

@Composable
internal fun MessageReactionView(data: MessageData) {
    // Nothing is drawn for a reported message or when parsing yields null or an empty list.
    val reactions = data.parseReactions()
    if (!data.isReportedValue && reactions.isNullOrEmpty().not()) {
        Row(
            modifier = Modifier.padding(top = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A reaction without an image resource is skipped entirely, including its count and
            // the gap after it.
            reactions?.forEachIndexed { index, reaction: Reaction ->
                reaction.reactionImageResource?.let { reactionImageResource ->
                    Image(
                        painter = painterResource(reactionImageResource),
                        contentDescription = "",
                        modifier = Modifier.size(16.dp)
                    )
                    Spacer(modifier = Modifier.width(2.dp))
                    Text(
                        text = (reaction.totalReaction2 ?: 1).toString(),
                        color = colorResource(ColorIds.reactionCountColor),
                        fontSize = 11.toSp,
                        fontFamily = AppTypography.boldFontFamily
                    )

                    // The gap is placed by position in the full list, so if the last reaction has
                    // no image, the one before it still keeps an 8dp trailing gap.
                    if (index != reactions.size - 1) {
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                }
            }
        }
    }
}
