/*
 * Renders a keyword section of chat rooms: a title with an optional tooltip toggle, a row of group
 * tabs, and a horizontally scrolling list of chat room cards for the selected group.
 * KeywordChatRoomComponent holds the selected tab index and the list scroll state. The KeywordTabs
 * callback updates that index, and the list reads the group at it. A LaunchedEffect resets the
 * selection, the tooltip and the scroll position on refresh or on first display. Tooltip
 * visibility lives in the caller's showTooltip state: the title label sets it true and the close
 * icon in TooltipView sets it false.
 */
package openchat.submain

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.compose.extension.advancedClickable
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.R
import app.openchat4.Helper as DateFormatter
import app.city2.KeywordProfessionalDataEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import openchat.common.Title
import theme.AppFont
import common.extension.formatWithCommas
import extension.toFixedSp
import common.extension.toLetterSpacing
import util.toLineBreakText
import viewmodel.OpenChatMainViewModel

/**
 * Draws one 132dp-wide card. It shows an 80dp cropped thumbnail with an optional badge, a two-line
 * title, then the member count and the relative last-chat time separated by a thin divider. A
 * click anywhere on the card calls onClick.
 */
@Composable
private fun ChatRoomItem(chatroom: KeywordProfessionalDataEntity.Group.Chatroom, onClick: () -> Unit) {
    Column(
        Modifier
            .width(132.dp)
            .advancedClickable(onClick = { onClick() })
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
        ) {
            // The thumbnail loads on the IO dispatcher and shows the same placeholder drawable
            // while loading and on error, so a failed load keeps the card's shape filled.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(chatroom.imageUrl)
                    .placeholder(R.drawable.img_chatroom_placeholder)
                    .error(R.drawable.img_chatroom_placeholder)
                    .dispatcher(Dispatchers.IO)
                    .build(),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(10.dp)),
                contentScale = ContentScale.Crop
            )
            // Badge in the top-left corner: an image or a short text label
            when (chatroom.badge?.type) {
                // Image badges set no placeholder or error drawable, so nothing is drawn in the
                // corner until the badge image loads.
                KeywordProfessionalDataEntity.Bullet.Type2.TYPE_A -> {
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(chatroom.badge?.imageUrl)
                            .dispatcher(Dispatchers.IO)
                            .build(),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 4.dp, top = 4.dp)
                            .size(36.dp),
                        contentScale = ContentScale.Crop
                    )
                }

                // Text badges show an empty label when the text is null. The modifier order
                // matters: the outer padding offsets the label from the corner, clip then
                // background make the rounded white pill, and the inner padding insets the text
                // inside it.
                KeywordProfessionalDataEntity.Bullet.Type2.TYPE_B -> {
                    Text(
                        text = chatroom.badge?.text.orEmpty(),
                        modifier = Modifier
                            .padding(start = 4.dp, top = 4.dp)
                            .clip(RoundedCornerShape(5.dp))
                            .alpha(0.9f)
                            .background(Color.White)
                            .padding(horizontal = 5.dp, vertical = 4.dp),
                        color = colorResource(R.color.text_primary),
                        fontSize = 11.toFixedSp(),
                        fontFamily = AppFont.bold,
                        letterSpacing = (-0.44).toLetterSpacing(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        minLines = 1
                    )
                }

                else -> Unit
            }
        }
        Spacer(Modifier.height(8.dp))
        // maxLines and minLines are both 2, so every title reserves two lines of height and the
        // member rows line up across cards even when a title fits on one line.
        Text(
            text = chatroom.title,
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(R.color.text_primary),
            fontSize = 14.toFixedSp(),
            fontFamily = AppFont.regular,
            letterSpacing = (-0.28).toLetterSpacing(),
            lineHeight = 18.toFixedSp(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            minLines = 2
        )
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(R.drawable.ic_chatroom_member),
                contentDescription = "",
                modifier = Modifier
                    .width(12.dp)
                    .height(12.dp)
            )
            // The member count is printed through formatWithCommas rather than as a raw number.
            Text(
                text = chatroom.memberCount.formatWithCommas,
                color = colorResource(R.color.text_member_count),
                fontSize = 11.toFixedSp(),
                fontFamily = AppFont.regular,
                letterSpacing = (-0.22).toLetterSpacing()
            )
            Spacer(Modifier.width(5.dp))
            // This 1dp by 11dp Spacer, filled with the divider color, acts as the vertical bar
            // between the count and the time, with a 5dp gap on each side.
            Spacer(
                Modifier
                    .width(1.dp)
                    .height(11.dp)
                    .background(colorResource(R.color.divider))
            )
            Spacer(Modifier.width(5.dp))
            Text(
                text = DateFormatter.formatRelativeTime(LocalContext.current, chatroom.lastChatTime),
                color = colorResource(R.color.text_time),
                fontSize = 11.toFixedSp(),
                fontFamily = AppFont.regular,
                letterSpacing = (-0.22).toLetterSpacing()
            )
        }
    }
}

/**
 * Composes nothing when keyword is null or has no groups. onClickItem receives the id of the
 * tapped chat room, not its position in the list.
 */
@Composable
fun KeywordChatRoomComponent(
    keyword: KeywordProfessionalDataEntity.Keyword?,
    showTooltip: MutableState<Boolean>,
    vm: OpenChatMainViewModel,
    onClickItem: (Int) -> Unit
) {
    if (keyword != null && !keyword.groups.isNullOrEmpty()) {
        // rememberSaveable keeps the tab index across recreation, so it can outlive a change to
        // the group list; the clamp where the list reads the group covers that case.
        val selectedIndex = rememberSaveable { mutableStateOf(0) }
        val lazyState = rememberLazyListState()
        val coroutineScope = rememberCoroutineScope()

        // On refresh or first display, select the first group and scroll back to the start
        LaunchedEffect(vm.refreshState.value, keyword.isInitialized) {
            // The effect restarts when either key changes, but the body runs only during a refresh
            // or before this keyword object has been marked initialized. Because the flag is
            // stored on the keyword itself, each keyword object is reset once unless a refresh is
            // signaled. The index is reset before the suspending scroll, so the list is already
            // showing group 0 when it scrolls.
            if (vm.refreshState.value || !keyword.isInitialized) {
                selectedIndex.value = 0
                showTooltip.value = false
                lazyState.scrollToItem(0)
                keyword.isInitialized = true
            }
        }

        Box(Modifier.fillMaxWidth()) {
            Column(Modifier.fillMaxWidth()) {
                // The tooltip toggle appears only when the tooltip has a label. Tapping it only
                // sets showTooltip to true, with no ripple; closing the tooltip is left to
                // TooltipView.
                Title(
                    keyword.title,
                    subtitle = keyword.subTitle,
                    content = {
                        val label = keyword.tooltip?.label
                        if (label != null) {
                            Row(
                                modifier = Modifier
                                    .padding(top = 2.dp)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        onClick = { showTooltip.value = true }
                                    ),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The icon swaps between its on and off drawables to follow
                                // showTooltip.
                                Image(
                                    painter = painterResource(
                                        if (showTooltip.value) R.drawable.ic_tooltip_on else R.drawable.ic_tooltip_off
                                    ),
                                    contentDescription = "",
                                    modifier = Modifier.size(16.dp)
                                )
                                Spacer(Modifier.width(4.dp))
                                Text(
                                    text = label,
                                    color = colorResource(R.color.text_primary),
                                    fontSize = 12.toFixedSp(),
                                    fontFamily = AppFont.regular,
                                    letterSpacing = (-0.24).toLetterSpacing()
                                )
                            }
                        }
                    }
                )

                // Tab names are mapped in group order, so tab i matches keyword.groups[i].
                // Scrolling back to item 0 runs in a coroutine because scrollToItem suspends and
                // the click callback cannot.
                KeywordTabs(keyword.groups.map { it.name }, selectedIndex.value) { index ->
                    selectedIndex.value = index
                    coroutineScope.launch {
                        lazyState.scrollToItem(0)
                    }
                }

                Spacer(Modifier.height(20.dp))
                LazyRow(
                    modifier = Modifier.fillMaxWidth(),
                    state = lazyState,
                    contentPadding = PaddingValues(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The saved index is clamped to the last group. For example, with index 3
                    // saved but only 2 groups, lastIndex is 1 and group 1 is shown. The check at
                    // the top of the function guarantees at least one group, so lastIndex is never
                    // negative.
                    val chatrooms = keyword.groups[selectedIndex.value.coerceAtMost(keyword.groups.lastIndex)].chatrooms
                    items(chatrooms) { chatroom ->
                        ChatRoomItem(chatroom, onClick = { onClickItem(chatroom.id) })
                    }
                }
                Spacer(Modifier.height(40.dp))
            }

            // The tooltip is placed after the Column in the same Box, so it is drawn over the
            // title and the list. A missing tooltip or message shows as an empty string.
            if (showTooltip.value) {
                TooltipView(
                    keyword.tooltip?.message ?: "",
                    onClick = {
                        showTooltip.value = false
                    }
                )
            }
        }
    }
}

/**
 * Needs a BoxScope receiver to use align(TopEnd), which pins the tooltip 24dp from the top and
 * 20dp from the end with a maximum width of 202dp. The shadow comes before clip so it is drawn
 * outside the rounded shape. The border and background fall inside the clip, and the last padding
 * insets the contents.
 */
@Composable
fun BoxScope.TooltipView(msg: String, onClick: () -> Unit) {
    Row(
        Modifier
            .align(Alignment.TopEnd)
            .padding(top = 24.dp, end = 20.dp)
            .shadow(2.dp, RoundedCornerShape(8.dp))
            .widthIn(max = 202.dp)
            .clip(RoundedCornerShape(8.dp))
            .border(1.dp, colorResource(R.color.tooltip_border), RoundedCornerShape(8.dp))
            .background(Color.White)
            .padding(12.dp)
    ) {
        // weight(1f, false) lets the text shrink to leave room for the close icon within the 202dp
        // limit, without stretching the row to that width when the message is short.
        Text(
            text = msg.toLineBreakText(),
            modifier = Modifier.weight(1f, false),
            color = colorResource(R.color.text_primary),
            fontSize = 13.toFixedSp(),
            fontFamily = AppFont.regular,
            lineHeight = 17.toFixedSp()
        )
        Spacer(modifier = Modifier.width(4.dp))
        // The close icon has no ripple and calls the caller's onClick, which the keyword component
        // uses to hide the tooltip.
        Image(
            painter = painterResource(R.drawable.ic_tooltip_close),
            contentDescription = "",
            modifier = Modifier
                .size(16.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick
                )
        )
    }
}
