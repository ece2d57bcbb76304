/*
 * Lays out the NavHost routes of room creation as a chain of string routes: SELECT_TAG, then
 * PASSWORD, then FINAL_LOCATION or FINAL_GENERAL. The city and location steps enter SELECT_TAG. A
 * forward move sets isReverse to false, and only the password step's back path sets it to true.
 * The tag step creates a TRAVEL_EXPERT room itself, so that room type skips PASSWORD.
 * FINAL_GENERAL gets the created room id through its own back stack entry's savedStateHandle,
 * which navigateToFinalGeneral writes after navigating. FINAL_LOCATION creates the room itself on
 * entry.
 */
package app.openchat.create

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.constant.OpenChatConstants.RoomType
import app.openchat.create2.CitySearchViewModel
import app.openchat.create2.CreateChatRoomFinalViewModel
import app.openchat.create2.CreatePasswordViewModel
import app.openchat.create2.OpenChatViewModel
import app.openchat.create2.SelectLocationViewModel
import app.openchat.create2.SelectTagViewModel
import app.refresh.DialogData
import com.cylevo.dotcom.R

// The routes of CreateChatRoomScreen. The inputs of all steps are gathered in one
// CreatePasswordViewModel kept for the whole NavHost graph, which creates the room.

@Composable
private fun createFlowViewModel(navController: NavHostController): CreatePasswordViewModel {
    // Scoping hiltViewModel to the graph's own back stack entry makes every route of this graph
    // get the same instance, so the city ids stored on the city step are still there on the tag
    // and password steps. The lookup works only from a destination inside that graph, and remember
    // redoes it only when the controller changes.
    val graphEntry = remember(navController) { navController.getBackStackEntry(navController.graph.id) }
    return hiltViewModel(graphEntry)
}

/**
 * City step. The picked cities are stored in the shared view model before SELECT_TAG opens.
 * Dismissing hides the keyboard and raises the exit dialog instead of popping the route.
 */
@Composable
fun SearchCityScreen(
    citySearchViewModel: CitySearchViewModel,
    roomType: RoomType,
    createChatRoomViewModel: OpenChatViewModel,
    navController: NavHostController,
    keyboardController: SoftwareKeyboardController?,
    isReverse: MutableState<Boolean>,
    showExitDialog: MutableState<Boolean>,
) {
    val passwordViewModel = createFlowViewModel(navController)
    // Passing an empty top lambda means no header is drawn above the title.
    CreateRoomTagSelectDialog(
        viewModel = citySearchViewModel,
        // the city step's own title, as CreateChatRoomSingletons.firstStepContent names it
        title = stringResource(R.string.location_select_title),
        roomType = roomType,
        top = {},
        onTagsSelected = { cities ->
            isReverse.value = false
            passwordViewModel.setCityIds(cities)
            navController.navigate("SELECT_TAG")
        },
        onDismiss = {
            keyboardController?.hide()
            showExitDialog.value = true
        },
    )
}

/**
 * Location map step. It does not touch the shared view model and goes straight to SELECT_TAG; the
 * chosen room type is handed up through moveToCreateChatRoom.
 */
@Composable
fun SelectLocationScreen(
    selectLocationViewModel: SelectLocationViewModel,
    navController: NavHostController,
    moveToCreateChatRoom: (RoomType) -> Unit,
    createChatRoomViewModel: OpenChatViewModel,
    finishEvent: () -> Unit,
    isReverse: MutableState<Boolean>,
    showExitDialog: MutableState<Boolean>,
) {
    CreateMapView(
        viewModel = selectLocationViewModel,
        onMoveTagSelect = {
            isReverse.value = false
            navController.navigate("SELECT_TAG")
        },
        moveToCreateChatRoom = moveToCreateChatRoom,
        onBackPressed = {
            if (selectLocationViewModel.canNavigateBack()) {
                // canNavigateBack resolves to isComplete() and navigateBack to goBackStage().
                // Otherwise back only raises the exit dialog, and the route is not popped here.
                selectLocationViewModel.navigateBack()
            } else {
                showExitDialog.value = true
            }
        },
        onFinishEvent = finishEvent,
    )
}

/**
 * Tag step. On confirm, TRAVEL_EXPERT creates the room through the shared view model and every
 * other type moves on to PASSWORD without creating anything.
 */
@Composable
fun SelectTagScreen(
    selectTagViewModel: SelectTagViewModel,
    roomType: RoomType,
    createChatRoomViewModel: OpenChatViewModel,
    navController: NavHostController,
    context: Context,
    selectLocationViewModel: SelectLocationViewModel,
    isReverse: MutableState<Boolean>,
    dialogState: MutableState<DialogData?>,
    showGallery: MutableState<Boolean>,
    showExitDialog: MutableState<Boolean>,
) {
    val passwordViewModel = createFlowViewModel(navController)
    CreateChatRoomTagSelectView(
        viewModel = selectTagViewModel,
        roomType = roomType,
        onConfirm = {
            isReverse.value = false
            if (roomType == RoomType.TRAVEL_EXPERT) {
                // Only TRAVEL_EXPERT creates the room here, with no password step.
                passwordViewModel.createChatroom(RoomType.TRAVEL_EXPERT.value, onSuccess = {
                    navController.navigateToFinalGeneral(passwordViewModel.createRoomInfo.value.roomId)
                }, onError = { code ->
                    dialogState.value = DialogData(
                        title = R.string.mo,
                        message = when (code) {
                            // The two known failure codes get messages formatted with that code.
                            // Any other code, or an unexpected one, falls back to the generic
                            // message.
                            ROOM_CODE_FIRST -> context.getString(R.string.ko, code)
                            ROOM_CODE_SECOND -> context.getString(R.string.lo, code)
                            else -> context.getString(R.string.mk)
                        },
                    )
                })
            } else {
                // The room is not created yet; the password step or FINAL_LOCATION does that.
                navController.navigate("PASSWORD")
            }
        },
        onDismiss = { showExitDialog.value = true },
        onImageClick = { showGallery.value = true },
    )
}

/**
 * Password step. It draws CreatePasswordView over the shared view model, so it sees the cities
 * stored on the city step.
 */
@Composable
fun CreatePasswordScreen(
    createChatRoomViewModel: OpenChatViewModel,
    roomType: RoomType,
    navController: NavHostController,
    selectLocationViewModel: SelectLocationViewModel,
    onLottieStepChanged: (RoomSettingMode) -> Unit,
    isReverse: MutableState<Boolean>,
    showExitDialog: MutableState<Boolean>,
) {
    val passwordViewModel = createFlowViewModel(navController)
    CreatePasswordView(
        vm = passwordViewModel,
        isRoomType = roomType,
        onComplete = {
            isReverse.value = false
            if (roomType == RoomType.LOCATION) {
                // Location rooms are created on FINAL_LOCATION itself, so no room id is passed.
                navController.navigate("FINAL_LOCATION")
            } else {
                // The id is read from createRoomInfo at the moment of completion; if it is null,
                // FINAL_GENERAL shows no room to enter.
                navController.navigateToFinalGeneral(passwordViewModel.createRoomInfo.value.roomId)
            }
        },
        // Back from the password step: the password is cleared and the tag step shown again.
        onCleared = {
            isReverse.value = true
            createChatRoomViewModel.setPassword("")
            navController.popBackStack()
        },
    )
}

/**
 * Final screen for non-location rooms. It reads the room id that navigateToFinalGeneral stored on
 * this entry.
 */
@Composable
fun FinalGeneralScreen(
    createChatRoomViewModel: OpenChatViewModel,
    finalViewModel: CreateChatRoomFinalViewModel,
    finishEvent: () -> Unit,
    moveToChatRoom: (chatId: Int) -> Unit,
    roomType: RoomType,
    isReverse: MutableState<Boolean>,
) {
    // The id of the created room is handed to this entry when the room is created.
    val entry = LocalViewModelStoreOwner.current as? NavBackStackEntry
    // The value is null when the key was never set, when it was set to null, or when the owner is
    // not a NavBackStackEntry. btnEnterRoom then does nothing.
    val roomId = entry?.savedStateHandle?.get<Int>(CREATED_ROOM_ID)
    // The close button logs completion with "Y" before finishEvent ends the flow.
    CreateGeneralChatRoomLoadingView(
        viewModel = finalViewModel,
        roomId = roomId,
        closeBtnClick = {
            finalViewModel.sendLog(yn = "Y")
            finishEvent()
        },
        btnEnterRoom = { roomId?.let(moveToChatRoom) },
        roomType = roomType,
    )
}

/**
 * Final screen for location rooms. Room creation happens here, not on the password step.
 */
@Composable
fun FinalLocationScreen(
    createChatRoomViewModel: OpenChatViewModel,
    finalViewModel: CreateChatRoomFinalViewModel,
    navController: NavHostController,
    moveToChatRoom: (chatId: Int) -> Unit,
    isReverse: MutableState<Boolean>,
) {
    // A failed create goes back to the password step.
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs the create request once when the route enters composition, not
        // on each recomposition.
        finalViewModel.createLocationChatroomApi(
            onBackPressed = { navController.popBackStack() },
            moveToChatRoom = moveToChatRoom,
        )
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The spinner follows loadingVisible; otherwise the screen stays empty until the callbacks
        // navigate away.
        if (finalViewModel.loadingVisible.value) CircularProgressIndicator()
    }
}

/**
 * The key shared by the writer (navigateToFinalGeneral) and the reader (FinalGeneralScreen); both
 * sides must use it.
 */
private const val CREATED_ROOM_ID = "createdRoomId"

/** Opens FINAL_GENERAL with the id of the room just created. */
private fun NavHostController.navigateToFinalGeneral(roomId: Int?) {
    // Navigating first makes currentBackStackEntry the new FINAL_GENERAL entry. Writing before it
    // would put the id on the previous entry, where FinalGeneralScreen never looks.
    navigate("FINAL_GENERAL")
    currentBackStackEntry?.savedStateHandle?.set(CREATED_ROOM_ID, roomId)
}
