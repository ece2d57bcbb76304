package app.openchat

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.constant.OpenChatConstants.RoomType
import app.navigation2.TypedDestination
import app.chatroom.ChatRoomContainerScreen
import app.chatroom2.ChatRoomViewModel
import app.navigation2.TypedDestination.AllChatListDestination
import app.navigation2.TypedDestination.ChatRoomContainerDestination
import app.navigation2.TypedDestination.CreateChatRoomDestination
import app.navigation2.TypedDestination.IntDestination
import app.navigation2.TypedDestination.NullArgDestinationA
import app.navigation2.TypedDestination.NullArgDestinationB
import app.navigation2.TypedDestination.NullArgDestinationD
import app.navigation2.TypedDestination.StringDestination
import app.chatroom.JoinChatRoomScreen
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.launch
import app.openchat.create.CreateChatRoomScreen
import app.openchat2.AllChatListScreen
import app.openchat2.ParticipatingChatList
import app.util.FileLogger
import openchat.chatroomlist.AllChatListViewModel
import openchat.submain.OpenChatMainScreen

/**
 * The open-chat container of MainScreenFragment. It starts on an empty page and moves to the
 * screen that the fragment's DATA names (OpenChatNavigationHandler puts it there):
 * AllChatListData opens the room list, CreateChatRoomData room creation, ChatRoomContainerData that
 * chat room, a room's id (a String: a room the member has not joined) its join screen, no data the
 * sub-main, anything else my chats. A room tapped in all rooms (its search included) or in a sub-main row (handed
 * as IntDestination) goes through its join screen, which enters a room the member is in at once; my chats' rooms,
 * one-to-one rooms and a room just created or joined go to the chat room (ChatRoomContainerScreen) directly.
 * Later DATA arrives through dataState and is consumed once. Going back from the first screen, or
 * from any screen after a direct move, leaves the fragment through onExit.
 */
@Composable
fun OpenChatContainerScreen(
    data: Any?,
    directMove: Boolean,
    dataState: MutableState<Any?>,
    onExit: () -> Unit
) {
    val navController = rememberNavController()
    val back: () -> Unit = {
        val previousRoute = navController.previousBackStackEntry?.destination?.route
        if (directMove || previousRoute == null || previousRoute == NullArgDestinationA.routePattern) onExit()
        else navController.popBackStack()
    }
    val moveToRoom: (Int, Boolean) -> Unit = { roomId, isSingleChatroom ->
        FileLogger.d("OpenChatContainerScreen", "moveToChatRoom: $roomId")
        navController.navigate(ChatRoomContainerDestination.buildRoute(TypedDestination.ChatRoomContainerData(roomId, isSingleChatroom)))
    }
    val moveToChatRoom: (Int) -> Unit = { roomId -> moveToRoom(roomId, false) }
    val moveToJoinChatRoom: (Int) -> Unit = { roomId -> navController.navigate(StringDestination.buildRoute(roomId.toString())) }
    val moveToCreateChatRoom: (RoomType) -> Unit = { roomType ->
        navController.navigate(CreateChatRoomDestination.buildRoute(TypedDestination.CreateChatRoomData(roomType)))
    }

    NavHost(navController = navController, startDestination = NullArgDestinationA.routePattern) {
        composable(NullArgDestinationA.routePattern, content = OpenChatComposableSingletons.lambda1)
        composable(AllChatListDestination.routePattern, arguments = TypedDestination.navArguments) { entry ->
            val viewModel: AllChatListViewModel = hiltViewModel()
            val listData = entry.arguments?.getString(TypedDestination.DATA_KEY)
                ?.let { AllChatListDestination.decodeArgument(it) } ?: TypedDestination.AllChatListData()
            LaunchedEffect(listData) {
                viewModel.applyInitialData(listData)
                viewModel.trackLoadChatList()
            }
            AllChatListScreen(
                viewModel = viewModel,
                moveToChatRoom = moveToJoinChatRoom,
                moveToCreateChatRoom = moveToCreateChatRoom,
                finish = back
            )
        }
        composable(CreateChatRoomDestination.routePattern, arguments = TypedDestination.navArguments) { entry ->
            val createData = entry.arguments?.getString(TypedDestination.DATA_KEY)
                ?.let { CreateChatRoomDestination.decodeArgument(it) } ?: TypedDestination.CreateChatRoomData()
            CreateChatRoomScreen(
                isRoomType = createData.type,
                moveToCreateChatRoom = moveToCreateChatRoom,
                moveToChatRoom = moveToChatRoom,
                finishEvent = back
            )
        }
        composable(NullArgDestinationB.routePattern) {
            OpenChatMainScreen(
                viewModel = hiltViewModel(),
                onNavigate = { route -> navController.navigate(route) },
                moveToCreateChatRoom = moveToCreateChatRoom
            )
        }
        // The sub-main's rows hand a room's id as IntDestination: its join screen comes in its place.
        composable(IntDestination.routePattern, arguments = TypedDestination.navArguments) { entry ->
            val roomId = entry.arguments?.getString(TypedDestination.DATA_KEY)?.let { IntDestination.decodeArgument(it) }
            LaunchedEffect(roomId) {
                navController.popBackStack()
                roomId?.let(moveToJoinChatRoom)
            }
        }
        // A room the member has not joined, as OpenChatNavigationHandler hands its id, or a room tapped in a list: its
        // join screen, which enters the room in its place once joined (at once when the member is in it).
        composable(StringDestination.routePattern, arguments = TypedDestination.navArguments) { entry ->
            val roomId = entry.arguments?.getString(TypedDestination.DATA_KEY)?.let { StringDestination.decodeArgument(it) }
            JoinChatRoomScreen(
                viewModel = hiltViewModel(),
                roomId = roomId?.toIntOrNull() ?: 0,
                moveToChatRoom = { joined ->
                    navController.popBackStack()
                    moveToChatRoom(joined)
                },
                finish = back
            )
        }
        // The chat room: its view model reads the room from this entry's "data" argument.
        composable(ChatRoomContainerDestination.routePattern, arguments = TypedDestination.navArguments) {
            val viewModel: ChatRoomViewModel = hiltViewModel()
            // A profile's one-to-one room (ChatRoomMembersRoute) is entered from here; its view model answers off
            // the main thread.
            val scope = rememberCoroutineScope()
            viewModel.onUnreadChangedValue = { roomId, isSingleChatroom -> scope.launch { moveToRoom(roomId, isSingleChatroom) } }
            ChatRoomContainerScreen(viewModel = viewModel, finish = back)
        }
        composable(NullArgDestinationD.routePattern) {
            ParticipatingChatList(
                moveToCreateChatRoom = moveToCreateChatRoom,
                moveToChatRoom = moveToRoom,
                finish = back
            )
        }
    }
    // Registered after the NavHost, so system back runs the same rule as the screens' back buttons.
    BackHandler(onBack = back)

    LaunchedEffect(Unit) {
        navController.navigateFor(data ?: dataState.value)
        dataState.value = null
    }
    LaunchedEffect(dataState.value) {
        dataState.value?.let {
            navController.navigateFor(it)
            dataState.value = null
        }
    }
}

private fun NavHostController.navigateFor(data: Any?) {
    val route = when (data) {
        is TypedDestination.AllChatListData -> AllChatListDestination.buildRoute(data)
        is TypedDestination.CreateChatRoomData -> CreateChatRoomDestination.buildRoute(data)
        is TypedDestination.ChatRoomContainerData -> ChatRoomContainerDestination.buildRoute(data)
        is String -> StringDestination.buildRoute(data)
        null -> NullArgDestinationB.buildRoute()
        else -> NullArgDestinationD.buildRoute()
    }
    navigate(route)
}
