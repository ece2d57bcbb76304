package app.openchat.create

import android.net.Uri
import app.constant.OpenChatConstants
import app.navigation2.TypedDestination
import app.openchat.create2.CreatePasswordViewModel
import app.openchat.create2.CreateRoomLoadingViewModel
import app.openchat.create2.OpenChatViewModel
import app.openchat.gallery.GalleryPickerViewModel
import app.openchat4.ChatState
import chatroom.DeepLinkRequest
import chatroom.Region2

// Members under the names the room-creation screens call them by.

val OpenChatViewModel.loadingState get() = loading

/** Only the last map stage can step back; before it, back leaves the location screen. */
fun OpenChatViewModel.canNavigateBack(): Boolean = isComplete()

fun OpenChatViewModel.navigateBack() = goBackStage()

/** The room password is held in ChatState.roomId, as the password step stores it. */
fun OpenChatViewModel.setPassword(password: String) {
    ChatState.roomId = password
}

fun CreateRoomLoadingViewModel.sendLog(yn: String) = logOpenChatComplete(close = yn)

fun CreatePasswordViewModel.setCityIds(cityList: List<Region2>) = updateCityIds(cityList)

fun CreatePasswordViewModel.createChatroom(
    roomType: String = OpenChatConstants.RoomType.GENERAL.value,
    onSuccess: () -> Unit = {},
    onError: (String) -> Unit = {},
) = createGeneralChatroom(roomType, onSuccess, onError)

/** Setting it swaps in the password screen's own state, as updatePasswordState does. */
var CreatePasswordViewModel.passwordState: androidx.compose.runtime.MutableState<String>
    get() = password
    set(value) = updatePasswordState(value)

val CreatePasswordViewModel.CreateChatRoomInfo.isCreate: Boolean get() = create

fun GalleryPickerViewModel.setOption(option: TypedDestination.GalleryPickerData) = applyConfig(option)

/** Drops the picked items when the picker closes. */
fun GalleryPickerViewModel.clear() {
    selectedItems.clear()
    pendingItem.value = null
}

val DeepLinkRequest.uri: Uri get() = dataUri
