/*
 * Renders a Compose section that lists expert chat rooms by group, with the rooms shown a page at
 * a time. ProfessionalChatRoomComponent picks the selected group from the entity, cuts that
 * group's rooms into pages of itemsPerRow entries and draws each room with ChatRoomItem.
 * PageChangeButton moves through the pages by writing to the page-index state it shares with that
 * component. Two saveable states drive the section: a 0-based group index and a 1-based page
 * index. A LaunchedEffect resets both when a refresh is flagged or when the entity's keepState is
 * false.
 */
package openchat.submain

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.R
import app.compose.extension.advancedClickable
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.city2.KeywordProfessionalDataEntity
import theme.AppFont
import common.extension.formatWithCommas
import common.extension.letterSpacingSp
import app.util.nonScaledSp
import common.extension.subListWithEnd
import app.openchat4.Helper as TimeFormatter
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import openchat.common.Title
import viewmodel.OpenChatMainViewModel

/**
 * Draws one chat room row: the owner's avatar, the owner name with an optional type icon and
 * bullet label, the room name, the user count, the relative time, an optional badge and an
 * optional bottom divider. Tapping anywhere in the row calls onClick.
 */
@Composable
fun ChatRoomItem(
    item: KeywordProfessionalDataEntity.Group.Chatroom,
    showDivider: Boolean,
    onClick: () -> Unit
) {
    // Only the two listed bullet types map to an icon. A missing bullet, a missing type or any
    // other type gives null, and then the icon and its spacer are skipped.
    val chatTypeIcon = when (item.bullet?.bulletTypeEnum) {
        KeywordProfessionalDataEntity.Bullet.Type2.TYPE_A -> R.drawable.ic_bullet_type_a
        KeywordProfessionalDataEntity.Bullet.Type2.TYPE_B -> R.drawable.ic_bullet_type_b
        else -> null
    }

    // Padding comes after advancedClickable, so the 10dp top gap is part of the tappable area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .advancedClickable { onClick() }
            .padding(top = 10.dp)
    ) {
        // 1. 프로필 이미지
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(item.roomOwnerImageUrl)
                .placeholder(R.drawable.img_profile_placeholder)
                .error(R.drawable.img_profile_placeholder)
                .dispatcher(Dispatchers.IO)
                .build(),
            contentDescription = "",
            modifier = Modifier
                .size(58.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
        Spacer(Modifier.width(12.dp))
        // fillMaxWidth here takes whatever width is left after the 58dp avatar and the 12dp gap.
        Column(modifier = Modifier.fillMaxWidth()) {
            // 2. 전문가명
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (chatTypeIcon != null) {
                    Image(
                        painter = painterResource(chatTypeIcon),
                        contentDescription = "",
                        modifier = Modifier.size(16.dp)
                    )
                    // The gap sits inside the if, so no space is left before the name when there
                    // is no icon.
                    Spacer(Modifier.width(4.dp))
                }
                // The owner name stays on a single line and is cut with an ellipsis.
                Text(
                    text = item.roomOwner,
                    modifier = Modifier,
                    color = colorResource(R.color.text_title),
                    fontSize = 14.nonScaledSp(),
                    fontFamily = AppFont.bold,
                    letterSpacing = (-0.28).letterSpacingSp(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    minLines = 1
                )
                // The label and the 8dp gap before it appear only when bulletName is non-null and
                // not empty.
                item.bullet?.bulletName?.let { bullet ->
                    if (bullet.isNotEmpty()) {
                        Spacer(Modifier.width(8.dp))
                        Text(
                            text = bullet,
                            color = colorResource(R.color.text_bullet),
                            fontSize = 12.nonScaledSp(),
                            fontFamily = AppFont.regular,
                            letterSpacing = (-0.24).letterSpacingSp(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            minLines = 1
                        )
                    }
                }
            }
            Spacer(Modifier.height(4.dp))
            // 3. 채팅방 이름
            Text(
                text = item.roomName,
                color = colorResource(R.color.text_room_name),
                fontSize = 13.nonScaledSp(),
                fontFamily = AppFont.regular,
                letterSpacing = (-0.26).letterSpacingSp(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                minLines = 1
            )
            // The fixed 20dp height matches the 43x20dp badge, so this row has the same height
            // whether or not a badge is shown.
            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(20.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 4. 사용자 수
                Image(
                    painter = painterResource(R.drawable.ic_user_count),
                    contentDescription = "",
                    modifier = Modifier
                        .width(12.dp)
                        .height(12.dp)
                )
                // The user count is shown with comma grouping.
                Text(
                    text = item.roomUsersCount.formatWithCommas,
                    color = colorResource(R.color.text_user_count),
                    fontSize = 11.nonScaledSp(),
                    fontFamily = AppFont.regular,
                    letterSpacing = (-0.22).letterSpacingSp()
                )
                Spacer(Modifier.width(5.dp))
                // A filled 1dp by 11dp Spacer acts as a vertical rule between the count and the
                // time, with a 5dp gap on each side.
                Spacer(
                    Modifier
                        .width(1.dp)
                        .height(11.dp)
                        .background(colorResource(R.color.line_gray))
                )
                Spacer(Modifier.width(5.dp))
                // 5. 시간
                Text(
                    text = TimeFormatter.formatRelativeTime(LocalContext.current, item.roomRecentTime),
                    color = colorResource(R.color.text_recent_time),
                    fontSize = 11.nonScaledSp(),
                    fontFamily = AppFont.regular,
                    letterSpacing = (-0.22).letterSpacingSp()
                )
                // weight(1f) takes up the leftover width, which pins the badge to the right edge.
                // Without a badge it just leaves empty space.
                Spacer(Modifier.weight(1f))
                // The badge is drawn only when bullet, badge and iconRes are all non-null.
                val badgeIcon = item.bullet?.badge?.iconRes
                if (badgeIcon != null) {
                    Image(
                        painter = painterResource(badgeIcon),
                        contentDescription = "",
                        modifier = Modifier.size(43.dp, 20.dp)
                    )
                }
            }
            // This bottom gap is always added, even when the divider is hidden, so rows keep the
            // same spacing.
            Spacer(Modifier.height(12.dp))
            // 6. 구분선
            if (showDivider) {
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(colorResource(R.color.divider))
                )
            }
        }
    }
}

/**
 * Shows a pill with the current and total page numbers, and each tap moves the shared 1-based page
 * index forward. Nothing is drawn when all items fit on one page.
 */
@Composable
fun ColumnScope.PageChangeButton(
    pageIndex: MutableState<Int>,
    itemSize: Int,
) {
    if (itemSize > itemsPerRow) {
        // Worked example: 7 items give 7 / 3f = 2.33, and ceil makes that 3 pages. 6 items give
        // exactly 2 pages.
        val totalPages = ceil(itemSize / itemsPerRow.toFloat()).toInt()

        Spacer(Modifier.height(8.dp))
        // clip comes before advancedClickable, so the touch feedback follows the rounded shape.
        Row(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .clip(RoundedCornerShape(55.dp))
                .advancedClickable {
                    // 마지막 페이지 다음은 첫 페이지로 돌아감
                    val nextPage = pageIndex.value + 1
                    // With 3 pages, tapping on page 3 gives nextPage 4, which is more than 3, so
                    // the index wraps to 1. Since pages are 1-based, this never sets 0.
                    pageIndex.value = if (nextPage <= totalPages) nextPage else 1
                }
                .border(1.dp, colorResource(R.color.line_gray), RoundedCornerShape(55.dp))
                .padding(horizontal = 30.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_page_change),
                contentDescription = null,
                modifier = Modifier.size(14.dp)
            )
            Spacer(Modifier.width(5.dp))
            Text(
                text = stringResource(R.string.page_change),
                color = colorResource(R.color.text_title),
                fontSize = 13.nonScaledSp(),
                fontFamily = AppFont.bold,
                letterSpacing = (-0.26).letterSpacingSp(),
                lineHeight = 18.nonScaledSp()
            )
            Spacer(Modifier.width(4.dp))
            // The current page number and "/total" are separate Text calls so each part can have
            // its own color and weight.
            Text(
                text = pageIndex.value.toString(),
                color = colorResource(R.color.text_title),
                fontSize = 12.nonScaledSp(),
                fontFamily = AppFont.medium
            )
            Text(
                text = "/$totalPages",
                color = colorResource(R.color.text_page_total),
                fontSize = 12.nonScaledSp(),
                fontFamily = AppFont.regular
            )
        }
    }
}

/**
 * Draws nothing when vo is null or has no groups. When a room is tapped, an analytics click event
 * is sent first and then onClickItem gets the room's roomId.
 */
@Composable
fun ProfessionalChatRoomComponent(
    vo: KeywordProfessionalDataEntity.Professional?,
    vm: OpenChatMainViewModel,
    onClickItem: (Int) -> Unit,
) {
    if (vo != null) {
        val groupList = vo.groupList
        if (!groupList.isNullOrEmpty()) {
            // This pageIndex is a 0-based index into the groups. PageChangeButton's parameter with
            // the same name receives itemPageIndex instead.
            val pageIndex = rememberSaveable { mutableStateOf(0) }
            val itemPageIndex = rememberSaveable { mutableStateOf(1) } // 1페이지부터 시작
            // coerceAtMost guards against a restored index that is past the current list. For
            // example, a saved index of 4 with 3 groups reads group 2.
            val selectedGroup = groupList[pageIndex.value.coerceAtMost(groupList.lastIndex)]
            // Page p asks for rooms from (p - 1) * itemsPerRow to p * itemsPerRow, so page 2 asks
            // for 3 to 6.
            val currentPageItems = selectedGroup.chatRoomList.subListWithEnd(
                (itemPageIndex.value - 1) * itemsPerRow,
                itemPageIndex.value * itemsPerRow
            )

            // The effect runs again whenever the refresh flag or the entity's keepState changes.
            LaunchedEffect(vm.refreshState.value, vo.keepState) {
                if (vm.refreshState.value || !vo.keepState) {
                    pageIndex.value = 0
                    itemPageIndex.value = 1
                    // Setting keepState to true after the reset means later passes over the same
                    // entity keep the chosen group and page instead of resetting them again.
                    vo.keepState = true
                }
            }

            Column(modifier = Modifier.fillMaxWidth()) {
                Title(
                    title = vo.titleText,
                    subtitle = vo.subTitleText
                )
                // The titles are passed in groupList order, so the index the selector reports
                // matches an index into groupList.
                GridSelector(
                    groupList.map { it.title },
                    pageIndex.value
                ) { index ->
                    pageIndex.value = index
                    // A newly chosen group starts at page 1, because the old page number could be
                    // past the new group's page count.
                    itemPageIndex.value = 1
                }
                Spacer(Modifier.height(10.dp))
                // 현재 페이지의 채팅방을 3개씩 표시
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                ) {
                    // Worked example: with 3 items, dividers go under index 0 and 1 but not 2.
                    // With 2 items, only index 0 gets one. The (index + 1) % 3 test also drops the
                    // divider under every third item.
                    currentPageItems.forEachIndexed { index, roomItem ->
                        val showDivider = (index + 1) % 3 != 0 && index != currentPageItems.size - 1

                        // The analytics event is sent before onClickItem, so it is recorded before
                        // the caller acts on the tap.
                        ChatRoomItem(
                            item = roomItem,
                            showDivider = showDivider,
                            onClick = {
                                AnalyticsTracker.sendClickEvent(
                                    "/native/openchat/main",
                                    ScreenId.OPENCHAT_MAIN_CLICK.key,
                                    mutableMapOf(
                                        "locationNm" to "expertchatlist"
                                    )
                                )
                                onClickItem(roomItem.roomId)
                            }
                        )
                    }
                }
                // 페이지네이션
                PageChangeButton(
                    itemPageIndex,
                    selectedGroup.chatRoomList.size
                )
                // This fixed 40dp gap closes the section whether or not the page button is shown.
                Spacer(Modifier.height(40.dp))
            }
        }
    }
}

/**
 * This page size is used both to cut each page in ProfessionalChatRoomComponent and to count pages
 * in PageChangeButton. The divider test in ProfessionalChatRoomComponent uses a literal 3 instead
 * of this constant.
 */
const val itemsPerRow = 3
