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
import app.constant.OpenChatConstants
import app.openchat4.OpenChatPreference
import viewmodel.SearchViewModel

/**
 * The open-chat sub-main, the container's screen when open chat is entered without a destination.
 * Its view model loads the sections when it is created. Of the section rows (LazyCategoryItemContent,
 * still outside the build: its top section, popular cities and popular rooms exist nowhere), it
 * shows those in the build, in the sections' order: the keyword rooms, the expert rooms, the
 * package-tour rooms, the current location, the map, the rooms near it, the all-rooms button, the
 * new rooms, and then the create-room cards. A row's route goes to
 * [onNavigate] through the rows' own actions, as LazyCategoryItemContent hands them (a room's id as
 * IntDestination).
 */
@Composable
fun OpenChatMainScreen(
    viewModel: SearchViewModel,
    onNavigate: (String) -> Unit,
    moveToCreateChatRoom: (OpenChatConstants.RoomType) -> Unit
) {
    val context = LocalContext.current
    val userName = remember { OpenChatPreference(context.applicationContext).name }
    val onAllRooms = remember(onNavigate) { AllChatroomAction(onNavigate) }
    val listState = rememberLazyListState()
    val tooltipState = remember { mutableStateOf(false) }
    LazyColumn(modifier = Modifier.fillMaxSize().background(Color.White), state = listState) {
        // Added once their rooms are in: an empty first row would leave the list anchored on the row below it.
        viewModel.keywordData.value?.keyword?.takeIf { it.groups.isNotEmpty() }?.let { keyword ->
            item { KeywordChatRoomComponent(keyword, tooltipState, viewModel, remember(onNavigate) { KeywordChatroomAction(onNavigate) }) }
        }
        viewModel.keywordData.value?.professional?.takeIf { it.groupList.isNotEmpty() }?.let { experts ->
            item { ProfessionalChatRoomComponent(experts, viewModel, remember(onNavigate) { ProfessionalChatroomAction(onNavigate) }) }
        }
        if (viewModel.pages.isNotEmpty()) {
            item { PackageChatRoomComponent(viewModel.currentPage.value.toInt(), viewModel.pages, listState) }
        }
        item { CurrentLocationComponent(viewModel) }
        item { MapComponent(viewModel) }
        item { NearChatRoomComponent(viewModel, remember(onNavigate) { NearChatroomAction(onNavigate) }) }
        item { AllChatRoomComponent(onAllRooms) }
        item {
            NewChatRoomComponent(
                viewModel,
                remember(onNavigate) { NewChatroomCountAction(onNavigate) },
                remember(onNavigate) { NewChatroomRequestAction(onNavigate) }
            )
        }
        item { CreateChatRoomComponent(userName, moveToCreateChatRoom) }
    }
}
