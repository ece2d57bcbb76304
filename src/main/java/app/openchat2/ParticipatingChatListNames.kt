/*
 * Gives the participating-chat screen its own names for members of ParticipatingChatListViewModel
 * and ChatRoom, and draws one room's 1:1 chats as a full-screen list. Most names only forward to
 * one member each. A few also pick a default or a call order. SingleChatListView draws only while
 * showSingleChatView is true. Its back button hides the list, clears the view model's participants
 * and then calls onClose. Tapping a row first records the click under the user's name and then
 * opens that chat.
 */
package app.openchat2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.chat.UserSingleChatRoomEntity
import app.compose.extension.advancedClickable
import app.openchat4.Helper
import app.ui.toolbar.ToolbarFromSpec
import app.ui.toolbar.ToolbarSpec
import app.util.toFontSize
import chatroom.ChatRoom
import com.cylevo.dotcom.R
import common.ui.AppFonts
import openchat.chatroomlist.ParticipatingChatListViewModel

// The names ParticipatingChatList reads, over the view model's and MyRoomList's own names.
val ParticipatingChatListViewModel.totalCount get() = roomCount
val ParticipatingChatListViewModel.loadingState get() = fetchState
val ParticipatingChatListViewModel.isRefreshing get() = loading2
val ParticipatingChatListViewModel.singleChatRoomName get() = roomName
val ParticipatingChatListViewModel.singleChatLoadingState get() = singleRoomState
/**
 * Takes no argument and only forwards to loadOrRefresh.
 */
fun ParticipatingChatListViewModel.refreshChatList() = loadOrRefresh()
/** No argument loads the next page; true reloads from the first page. */
fun ParticipatingChatListViewModel.setRefreshing(refresh: Boolean = false) = fetchParticipatingChatList(refresh)
/** A new room's single chats start from the first page, so the previous room's list is dropped. */
fun ParticipatingChatListViewModel.loadSingleChatList(room: ChatRoom) {
    // The list is cleared before the id check. A room without an id therefore ends with an empty
    // list and no load.
    clearParticipants()
    // A null room name goes to the load as an empty string.
    getSingleChatRooms(room.roomId ?: return, room.room_name ?: "")
}

/**
 * A null roomId reads as 0, the same value as a room whose id is 0.
 */
val ChatRoom.chatRoomId get() = roomId ?: 0
val ChatRoom.imageUrl get() = room_image_medium_url
val ChatRoom.roomType get() = room_type
val ChatRoom.chatRoomName get() = room_name
val ChatRoom.memberCount get() = roomUsersCount
val ChatRoom.lastMessage get() = latestMessage
val ChatRoom.lastMessageTimeStr get() = roomRecentTimestamp
val ChatRoom.newMessageCount get() = unreadMessageCount
val ChatRoom.singleChatFlag get() = hasSingleChatRooms

/** The 1:1 chats of one room over the room list; closing it drops them and reloads the room list. */
@Composable
fun SingleChatListView(
    vm: ParticipatingChatListViewModel,
    showSingleChatView: MutableState<Boolean>,
    roomName: String,
    items: List<UserSingleChatRoomEntity>,
    moveToChatRoom: (Int, Boolean) -> Unit,
    onClose: () -> Unit,
) {
    // Returning here composes nothing, so the toolbar and list leave composition while the flag is
    // false.
    if (!showSingleChatView.value) return
    Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
        // The back button hides the list first, then drops the loaded participants, then lets the
        // caller react through onClose.
        ToolbarFromSpec(ToolbarSpec(titleStr = roomName, backClick = {
            showSingleChatView.value = false
            vm.clearParticipants()
            onClose()
        }))
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            items(items) { item ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .advancedClickable(showRipple = false) {
                            // The click is recorded before navigating. A null user name is passed
                            // on as it is.
                            vm.trackJoinListClick(item.userName)
                            // The second argument is always true from this list.
                            moveToChatRoom(item.roomId, true)
                        }
                        .padding(horizontal = 26.dp, vertical = 12.dp)
                ) {
                    // A null user name shows as empty text. The name is limited to one line and
                    // the latest message below it to two.
                    Text(text = item.userName ?: "", color = colorResource(R.color.text_title), fontSize = 15.toFontSize(), fontFamily = AppFonts.medium, maxLines = 1)
                    Text(text = item.latestMessage, color = colorResource(R.color.text_sub), fontSize = 13.toFontSize(), fontFamily = AppFonts.light, maxLines = 2)
                    // The time string is formatted by Helper.formatChatTime.
                    Text(text = Helper.formatChatTime(item.roomRecentTimestamp), color = colorResource(R.color.text_time), fontSize = 10.toFontSize(), fontFamily = AppFonts.light)
                }
            }
        }
    }
}
