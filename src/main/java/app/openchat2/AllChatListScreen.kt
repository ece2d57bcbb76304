/*
 * Hosts a small nested navigation graph for the full chat room list, with a list screen and a room
 * search screen. The list screen escapes any search-bar text into a query argument and navigates
 * to the search route, which decodes it and feeds it to its own search view model. The list view
 * model is shared by both screens and also logs room clicks after the caller's join callback runs.
 */
package app.openchat2

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.text.input.TextFieldValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import app.ui.toolbar.BaseScreen
import app.ui.toolbar.ToolbarSpec
import com.cylevo.dotcom.R
import event2.HanaEvent
import event2.HanaEvent.GnbEvent
import openchat.chatroomlist.AllChatListViewModel
import openchat.chatroomlist.OpenChatRoomSearchViewModel
import app.constant.OpenChatConstants.RoomType
import org.greenrobot.eventbus.EventBus
import java.net.URLDecoder
import java.net.URLEncoder

@Composable
fun AllChatListScreen(
    viewModel: AllChatListViewModel,
    moveToChatRoom: (roomId: Int) -> Unit,
    moveToCreateChatRoom: (RoomType) -> Unit,
    finish: () -> Unit
) {
    val navController = rememberNavController()

    // Keyed on Unit, so the hide event is posted once each time this screen enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        EventBus.getDefault().post(HanaEvent(GnbEvent.HIDE))
    }

    NavHost(
        navController = navController,
        startDestination = "ALL_LIST"
    ) {
        composable(route = "ALL_LIST",
            enterTransition = { fadeIn(animationSpec = snap(0)) },
            exitTransition = { fadeOut(animationSpec = snap(250)) }
        ) {
            AllChatRoomList(vm = viewModel,
                finish,
                selectSearchBarEvent = {
                    if(it.isNotEmpty()) {
                        // '%'와 '+'를 미리 치환해 두어 디코딩 후에도 원래 문자가 유지되도록 한다.
                        val safeParams = URLEncoder.encode(it.replace("%", "%25").replace("+", "%2B"), "UTF-8")
                        // The text is escaped twice. For example, a+b becomes a%2Bb and then
                        // a%252Bb in the route, so the URLDecoder call in the search destination
                        // still has escapes left to undo.
                        navController.navigate("CHAT_ROOM_SEARCH?keyword=${safeParams}")
                    } else {
                        // An empty keyword uses the bare route, so the keyword argument falls back
                        // to its default.
                        navController.navigate("CHAT_ROOM_SEARCH")
                    }

                },
                joinRoomEvent = { chatRoom ->
                    moveToChatRoom(chatRoom.id)
                    // 채팅방 클릭 로그 남기기
                    viewModel.trackChatRoomClick(chatRoom)
                },
                moveToCreateChatRoom
            )
        }

        // 그 외 전체보기 세부 route 여기에 추가
        composable(route = "CHAT_ROOM_SEARCH?keyword={keyword}",
            arguments = listOf(
                navArgument("keyword") {
                    type = NavType.StringType
                    defaultValue = ""
                    // A missing query gives the default "", and a null value still becomes ""
                    // through the elvis fallback below.
                    nullable = true
                }
            ),
            enterTransition = {
                slideInHorizontally(
                    animationSpec = tween(250, easing = LinearEasing),
                    initialOffsetX = { it }
                )
            },
            exitTransition = {
                slideOutHorizontally(
                    animationSpec = tween(250, easing = LinearEasing),
                    targetOffsetX = { it }
                )
            }
        ) {
            // hiltViewModel takes its scope from the current back stack entry, so each navigation
            // to search gets its own search state.
            val viewModelSearch: OpenChatRoomSearchViewModel = hiltViewModel()
            val keyword = it.arguments?.getString("keyword")?.let {
                URLDecoder.decode(it, "UTF-8")
            } ?: ""

            // Keyed on keyword, so a non-empty keyword is pushed into the search field once per
            // distinct value, not on every recomposition.
            LaunchedEffect(keyword) {
                if(keyword.isNotEmpty()) {
                    viewModelSearch.onTextChanged(TextFieldValue(keyword))
                }
            }

            BaseScreen(toolbarSpec = ToolbarSpec(titleId = R.string.chat_room_search_title,
                closeClick = {
                    if(navController.currentBackStack.value.size > 2) {
                        navController.popBackStack()
                    }

                })
            ) {
                SearchRoomList(
                    searchViewModel = viewModelSearch,
                    allChatRoomMainViewModel = viewModel,
                    onBackClick = {
                        if(navController.currentBackStack.value.size > 2) {
                            navController.popBackStack()
                        }

                    },
                    hasInitialKeyword = keyword.isNotEmpty()
                )
            }

        } 
    }

}
