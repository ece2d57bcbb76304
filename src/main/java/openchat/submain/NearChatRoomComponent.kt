/*
 * Renders pages of location-based chat rooms from the LiveData of OpenChatMainViewModel.
 * NearChatRoomComponent decides which list to show, either chatRooms or, when that is empty,
 * roomListState. ChatRoomList cuts the chosen list into pages of COLUMNS_PER_ROW rooms using the
 * view model's shared pageIndex, and draws the rows and a next-page button. ChatRoomItem draws a
 * single room. trackChatRoomClick sends an analytics event and then passes the tapped room's id to
 * the caller's handler.
 */
package openchat.submain

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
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
import common.extension.toSp
import common.extension.subListWithEnd
import app.compose.extension.advancedClickable
import app.openchat4.Helper
import app.chat.LocationBasedRoomsEntity
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.util.AppTypography
import viewmodel.OpenChatMainViewModel
import kotlinx.coroutines.Dispatchers
import kotlin.math.ceil

/**
 * Serves as the page size: ChatRoomList shows this many rooms per page and takes each item's
 * column position modulo this value.
 */
const val COLUMNS_PER_ROW = 3

/**
 * Draws one room: a text column with location, name, user count and recent time on the left, and a
 * 58dp image on the right. A divider is drawn below unless the room is the last one on its page.
 */
@Composable
fun ChatRoomItem(
    room: LocationBasedRoomsEntity,
    showDistance: Boolean,
    isFirstInRow: Boolean,
    isLastInRow: Boolean
) {
    Column (modifier = Modifier.fillMaxWidth()) {
        Spacer(Modifier.height(12.dp))

        Row(modifier = Modifier.fillMaxWidth()) {
            // The weight lets the text column take all of the width the fixed 58dp image box
            // leaves over.
            Column(Modifier.weight(1f)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_location),
                        contentDescription = null,
                        modifier = Modifier.size(12.dp)
                    )

                    Spacer(Modifier.width(2.dp))

                    Text(
                        text = room.city + ", " + room.country,
                        color = colorResource(id = R.color.chat_room_info_text),
                        fontSize = 12.toSp,
                        fontFamily = AppTypography.regularFontFamily,
                        letterSpacing = (-0.24).toSp,
                        lineHeight = 17.toSp,
                    )

                    // The flag is compared as the string "1", so any other value, including an
                    // empty one, shows no lock icon.
                    if(room.isPasscodeProtected == "1") {
                        Spacer(Modifier.width(2.dp))

                        Image(
                            painter = painterResource(R.drawable.ic_lock),
                            contentDescription = null,
                            modifier = Modifier
                                .width(12.dp)
                                .height(12.dp)
                        )
                    }
                }

                Spacer(Modifier.height(4.dp))
                // Room names are cut to two lines with an ellipsis, so long names do not push the
                // user-count row down any further.
                Text(
                    text = room.roomName,
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(id = R.color.text_primary),
                    fontSize = 14.toSp,
                    fontFamily = AppTypography.regularFontFamily,
                    lineHeight = 18.toSp,
                    letterSpacing = (-0.28).toSp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )

                Spacer(Modifier.height(4.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_user),
                        contentDescription = null,
                        modifier = Modifier
                            .width(12.dp)
                            .height(12.dp)
                    )

                    Text(
                        text = "${room.roomUsersCount}",
                        color = colorResource(id = R.color.chat_room_info_text),
                        fontSize = 11.toSp,
                        fontFamily = AppTypography.lightFontFamily
                    )

                    Spacer(Modifier.width(5.dp))
                    // Vertical separator between user count and recent time
                    Spacer(
                        Modifier
                            .width(1.dp)
                            .height(12.dp)
                            .background(colorResource(id = R.color.line_gray))
                    )
                    Spacer(Modifier.width(5.dp))

                    val context = LocalContext.current
                    // Helper.formatRelativeTime needs a Context, which is why LocalContext is read
                    // just above.
                    Text(
                        text = Helper.formatRelativeTime(context, room.roomRecentTime),
                        color = colorResource(id = R.color.chat_room_time_text),
                        fontSize = 11.toSp,
                        fontFamily = AppTypography.lightFontFamily
                    )
                }
            }

            Box(
                modifier = Modifier
                    .size(58.dp)
                    .clip(shape = RoundedCornerShape(10.dp)),
                contentAlignment = Alignment.Center
            ) {
                // The same placeholder drawable is used while loading and on error, so a missing
                // or failing image URL still fills the 58dp box.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(room.roomImageUrl)
                        .placeholder(R.drawable.img_chat_room_placeholder)
                        .error(R.drawable.img_chat_room_placeholder)
                        .dispatcher(Dispatchers.IO)
                        .build(),
                    contentDescription = "",
                    modifier = Modifier.fillMaxHeight(),
                    contentScale = ContentScale.Crop
                )

                // Distance badge over the room image
                val distanceText = room.distance
                // The badge needs both the flag and a non-empty distance string. An empty distance
                // shows no badge even when showDistance is true.
                if (showDistance && distanceText.isNotEmpty()) {
                    Text(
                        text = distanceText,
                        modifier = Modifier
                            .clip(RoundedCornerShape(bottomEnd = 10.dp))
                            .background(colorResource(id = R.color.distance_badge_background))
                            .padding(start = 7.dp, top = 2.dp, end = 7.dp, bottom = 2.dp),
                        color = colorResource(id = R.color.distance_badge_text),
                        fontSize = 11.toSp,
                        fontFamily = AppTypography.regularFontFamily
                    )
                }
            }
        }

        Spacer(Modifier.height(12.dp))

        // The caller sets isLastInRow for the final room on each page, so no divider sits under
        // the last entry before the pager button.
        if (!isLastInRow) {
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = colorResource(id = R.color.divider_gray)
            )
        }

    }
}

/**
 * Shows only the current page of the list, plus a pager button when there is more than one page.
 * showIndex switches between ranked mode (rank numbers, distance badges, no padding of its own)
 * and the plain padded mode.
 */
@Composable
fun ChatRoomList(
    list: ArrayList<LocationBasedRoomsEntity>,
    showIndex: Boolean,
    vm: OpenChatMainViewModel,
    onClickItem: (Int) ->Unit
) {

    // pageIndex lives in the view model, so every ChatRoomList fed by the same vm pages together.
    // Until the first value arrives it starts at 0.
    val pageIndex by vm.pageIndex.observeAsState(0)
    // Rounds up so a partial last page counts. For example, 7 rooms give ceil(7 / 3.0) = 3 pages.
    val pageCount = ceil(list.size / COLUMNS_PER_ROW.toFloat()).toInt()

    val listModifier = if (!showIndex) {
        Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 24.dp)
    } else {
        Modifier
            .fillMaxWidth()
            .padding(0.dp)

    }
    Column(
        modifier = listModifier
    ) {
        // Only the rooms of the current page are shown
        val itemFrom = pageIndex * COLUMNS_PER_ROW
        // On the last page the end can pass the list size. For 7 rooms on page 2 the range is 6 to
        // 9, while only index 6 exists.
        val itemTo = itemFrom + COLUMNS_PER_ROW
        val pageItems = list.subListWithEnd(itemFrom, itemTo)
        pageItems.forEachIndexed { index, it ->
            val itemIndex = (pageIndex * COLUMNS_PER_ROW + index)
            val column = index % COLUMNS_PER_ROW
            val isFirstInRow: Boolean = column == 0
            // The second test marks the last room of a short page. With 2 rooms on the page, (2 -
            // 1) % 3 = 1, so index 1 gets no divider, while index 0 (column 0) still does.
            val isLastInRow: Boolean = column == (COLUMNS_PER_ROW - 1)
                    || column == ((pageItems.size - 1) % COLUMNS_PER_ROW)
            Row(
                Modifier
                    .fillMaxWidth()
                    .advancedClickable(onClick = { trackChatRoomClick(onClickItem, it) })
            ) {
                // The rank number is shifted down 28dp so it sits roughly level with the room name
                // rather than the location line.
                if (showIndex) {
                    Text(
                        (itemIndex + 1).toString(),
                        modifier = Modifier.offset(y = 28.dp),
                        color = colorResource(id = R.color.rank_number_text),
                        fontSize = 20.toSp,
                        fontFamily = AppTypography.regularFontFamily,
                        lineHeight = 17.toSp,
                    )

                    Spacer(Modifier.width(12.dp))
                }

                // showIndex is also passed as showDistance, so only the ranked list shows distance
                // badges.
                ChatRoomItem(it, showIndex, isFirstInRow, isLastInRow)
            }

        }

        // The pager appears only when the list has more than one page's worth of rooms. For
        // exactly 3 or fewer rooms there is no button.
        if (list.size > COLUMNS_PER_ROW) {
            Spacer(Modifier.height(20.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .clip(shape = RoundedCornerShape(55.dp))
                    .advancedClickable(500L, onClick = { vm.moveToNextPage(pageCount) })
                    .border(1.dp, colorResource(id = R.color.line_gray), RoundedCornerShape(55.dp))
                    .padding(horizontal = 30.dp, vertical = 12.dp),
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_page_next),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp)
                )
                Spacer(Modifier.width(5.dp))
                // In plain mode the label takes stateInfo's current value directly and adds the
                // suffix string. Ranked mode uses a fixed string.
                Text(
                    if (showIndex) stringResource(id = R.string.near_chat_room_more)
                    else vm.stateInfo.value + " " + stringResource(id = R.string.near_chat_room_more_suffix),
                    color = colorResource(id = R.color.text_primary),
                    fontSize = 13.toSp,
                    fontFamily = AppTypography.mediumFontFamily,
                    lineHeight = 18.toSp,
                    letterSpacing = (-0.26).toSp,
                )
                Spacer(Modifier.width(4.dp))
                // Together with the next Text this shows the one-based page, for example "2/3" for
                // pageIndex 1 of 3 pages.
                Text(
                    "${pageIndex + 1}",
                    color = colorResource(id = R.color.text_primary),
                    fontSize = 12.toSp,
                    fontFamily = AppTypography.regularFontFamily,
                )
                Text(
                    "/$pageCount",
                    color = colorResource(id = R.color.page_count_text),
                    fontSize = 12.toSp,
                    fontFamily = AppTypography.lightFontFamily
                )
            }
        }
    }
}

/**
 * Sends one analytics event with locationNm set to "nearlist" for both ranked and plain lists, and
 * then calls the handler with the room id. The event is sent before the handler runs.
 */
fun trackChatRoomClick(onClick: (Int) -> Unit, room: LocationBasedRoomsEntity) {
    val eventValueMap = mutableMapOf<String, String>()
    eventValueMap["locationNm"] = "nearlist"
    AnalyticsTracker.trackEvent("/native/openchat/main", ScreenId.OPENCHAT_MAIN_CLICK.key, eventValueMap)
    onClick(room.id)
}

/**
 * Root of the section. It chooses between the ranked chatRooms list and the titled, card-wrapped
 * roomListState list. When both are empty it draws only the padded empty Column.
 */
@Composable
fun NearChatRoomComponent(vm: OpenChatMainViewModel, onClickItem: (Int) -> Unit) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 40.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Both lists start empty until their LiveData emits, so the first composition falls
        // through to the empty case.
        val chatRooms by vm.chatRooms.observeAsState(initial = arrayListOf())
        val roomListState by vm.roomListState.observeAsState(initial = arrayListOf())
        // chatRooms takes priority. When it has any room, roomListState is ignored completely,
        // along with its header.
        if (chatRooms.isNotEmpty()) {
            ChatRoomList(chatRooms, true, vm, onClickItem)
        } else {
            // stateInfo and regionName are observed only in this branch, and each shows as an
            // empty string until it has a value.
            if (roomListState.isNotEmpty()) {
                val state by vm.stateInfo.observeAsState("")
                val regionName by vm.regionName.observeAsState("")
                Spacer(Modifier.height(20.dp))
                // This title is limited to a single line, but no overflow is set, so a long region
                // name is cut off without an ellipsis.
                Text(
                    regionName + " " + state + stringResource(id = R.string.near_chat_room_title_suffix),
                    fontSize = 17.toSp,
                    lineHeight = 24.toSp,
                    letterSpacing = (-0.34).toSp,
                    fontFamily = AppTypography.boldFontFamily,
                    color = colorResource(id = R.color.text_primary),
                    maxLines = 1,
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    state + stringResource(id = R.string.near_chat_room_description_suffix),
                    fontSize = 13.toSp,
                    lineHeight = 15.toSp,
                    letterSpacing = (-0.26).toSp,
                    fontFamily = AppTypography.lightFontFamily,
                    color = colorResource(id = R.color.text_description),
                    maxLines = 1,
                )
                Spacer(Modifier.height(16.dp))
                Card(
                    colors = CardDefaults.cardColors(
                        containerColor = Color.White,
                    ),
                    elevation = CardDefaults.cardElevation(
                        defaultElevation = 5.dp
                    ),
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // The plain list gets a 20dp inner padding of its own inside the white, raised
                    // card.
                    ChatRoomList(roomListState, false, vm, onClickItem)
                }
            }
        }
    }
}
