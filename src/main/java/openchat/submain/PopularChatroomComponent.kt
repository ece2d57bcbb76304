/*
 * Draws the popular-rooms section from the view model's popularChatRoomList: a title row, then one
 * row per room with thumbnail, name, city and member count, then a bottom gap. The public
 * composable reads the list and passes taps on, while the private row composable gets one room and
 * the click callback and reports that room's id. Rows are built with forEach inside a Column, so
 * every room is composed at once rather than lazily.
 */
package openchat.submain

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.chat.PopularChatRoomEntity
import app.compose.extension.advancedClickable
import app.util.AppTypography
import coil.compose.AsyncImage
import com.cylevo.dotcom.R
import common.extension.toSp
import openchat.common.Title
import viewmodel.OpenChatMainViewModel

/**
 * The popular rooms that the view model loads (popularChatRoomList), most members first: a tapped
 * room's id goes to [onClickItem]; the title's action to [onRefresh], the list of all rooms (most
 * members first). Nothing is drawn while there are none.
 */
@Composable
fun PopularChatroomComponent(searchViewModel: OpenChatMainViewModel, onClickItem: (Int) -> Unit, onRefresh: () -> Unit) {
    // The list is read once, so the empty check and the rows use the same list.
    val rooms = searchViewModel.popularChatRoomList.value
    // The early return comes before the Column, so an empty list also leaves out the title and the
    // 40dp gap.
    if (rooms.isEmpty()) return
    Column(modifier = Modifier.fillMaxWidth()) {
        // The title's action text is the view-more string, and tapping it calls onRefresh.
        Title(stringResource(R.string.popular_chat_room_title), actionText = stringResource(R.string.view_more), onActionClick = onRefresh)
        // With N rooms this builds N rows in one go, since nothing here is lazy.
        rooms.forEach { PopularChatRoomItem(it, onClickItem) }
        Spacer(modifier = Modifier.height(40.dp))
    }
}

@Composable
private fun PopularChatRoomItem(room: PopularChatRoomEntity, onClickItem: (Int) -> Unit) {
    // advancedClickable comes before padding, so the 20dp by 8dp insets are part of the tappable
    // area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .advancedClickable { onClickItem(room.id) }
            .padding(horizontal = 20.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The default room image shows while loading and on failure, and Crop fills the 48dp
        // square clipped to 14dp corners.
        AsyncImage(
            model = room.roomImageUrl,
            contentDescription = null,
            modifier = Modifier.size(48.dp).clip(RoundedCornerShape(14.dp)),
            placeholder = painterResource(R.drawable.img_chat_room_default),
            error = painterResource(R.drawable.img_chat_room_default),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) gives the texts the width left after the image, the 12dp gap and the count,
        // which keeps the count at the right edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = room.roomName,
                color = colorResource(R.color.room_name_text),
                fontSize = 14.toSp,
                fontFamily = AppTypography.buttonFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The city string is shown as stored on one line, with no ellipsis set.
            Text(
                text = room.city,
                color = colorResource(R.color.member_count_text),
                fontSize = 12.toSp,
                fontFamily = AppTypography.bodyFontFamily,
                maxLines = 1
            )
        }
        // The member count is rendered with plain toString, with no digit grouping.
        Text(
            text = room.roomUsersCount.toString(),
            color = colorResource(R.color.member_count_text),
            fontSize = 12.toSp,
            fontFamily = AppTypography.bodyFontFamily
        )
    }
}
