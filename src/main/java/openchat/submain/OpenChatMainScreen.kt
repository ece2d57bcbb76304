package openchat.submain

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import app.chatroom3.ChatroomCategories
import app.constant.OpenChatConstants
import app.openchat4.OpenChatPreference
import ui.model.OpenChatMainData
import viewmodel.OpenChatMainViewModel

/**
 * The open-chat sub-main, the container's screen when open chat is entered without a destination.
 * Its view model loads the sections when it is created. Its rows are the sections' categories in
 * their declared order (ChatroomCategories.ChatroomCategory: the top section, the popular cities,
 * the keyword rooms, the expert rooms, the package-tour rooms, the current location, the map, the
 * rooms near it, the all-rooms button, the popular rooms, the new rooms), each drawn by
 * LazyCategoryItemContent, and then the create-room cards. A row's route goes to [onNavigate]
 * through the actions LazyCategoryItemContent hands the rows (a room's id as IntDestination, my
 * chats as NullArgDestinationD).
 */
@Composable
fun OpenChatMainScreen(
    viewModel: OpenChatMainViewModel,
    onNavigate: (String) -> Unit,
    moveToCreateChatRoom: (OpenChatConstants.RoomType) -> Unit
) {
    val context = LocalContext.current
    val userName = remember { OpenChatPreference(context.applicationContext).name }
    val rows = remember { ChatroomCategories.ChatroomCategory.getEntries().map { OpenChatMainData(it) } }
    val listState = rememberLazyListState()
    val tooltipState = remember { mutableStateOf(false) }
    val topSectionState = remember { mutableStateOf(false) }
    // the top section's slot before its title stays empty: back leaves open chat through the container
    val rowContent = LazyCategoryItemContent(rows, viewModel, topSectionState, onNavigate, {}, tooltipState, listState)
    LazyColumn(modifier = Modifier.fillMaxSize().background(Color.White), state = listState) {
        items(
            rows.size,
            key = CategoryItemLookup({ (it as OpenChatMainData).componentType }, rows),
            contentType = CategoryItemLookupLazy(NullResultHandler, rows)
        ) { index -> rowContent(this, index) }
        item { CreateChatRoomComponent(userName, moveToCreateChatRoom) }
    }
}
