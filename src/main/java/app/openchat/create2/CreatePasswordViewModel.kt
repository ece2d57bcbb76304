/*
 * Holds the state for the password step of creating a chat room and sends the create request. The
 * screen sets the password, the region flag and the city list, then calls createGeneralChatroom.
 * That call compresses the image in ChatState.currentSession on the IO dispatcher, checks the
 * session, and sends the request with the city ids and the ChatState fields. A success stores the
 * new room in createRoomInfo, which blocks any later call. Failures go to errorDialog or the
 * onError callback. The submitting flag stops overlapping requests while one is running.
 */
package app.openchat.create2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.constant.OpenChatConstants.RoomType
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import event2.HanaEvent
import app.refresh.DialogData
import app.repository.AuthApi
import app.util.FileLogger
import chatroom.ErrorModel
import chatroom.Region2
import chat.detail.socket.ChatDetailSocketSender
import app.openchat4.ChatState
import app.openchat4.Helper
import com.google.gson.Gson
import com.cylevo.dotcom.R
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.FileNotFoundException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import openchat.repository.CreateGeneralChatRoomRepository

@HiltViewModel
class CreatePasswordViewModel @Inject constructor(
    private val chatRepository: CreateGeneralChatRoomRepository,
    private val authUserRepository: AuthApi
) : ViewModel() {

    var locationChat = false
    /**
     * Replaced as a whole by updateCityIds and passed as it is to createChatRoom.
     */
    private val cityIds = ArrayList<Int>()

    fun updateRegionChatroomState(regionChat: Boolean) {
        this.locationChat = regionChat
    }

    fun updateCityIds(cityList: List<Region2>) {
        cityIds.clear()
        cityIds.addAll(cityList.map { it.cityId })
    }

    var password = mutableStateOf("")
    var submitting = mutableStateOf(false)
    var createRoomInfo = mutableStateOf(CreateChatRoomInfo())
    var imageSize = mutableStateOf(0.dp)
    val errorDialog = mutableStateOf<DialogData?>(null)

    /**
     * Counts UTF-16 characters, so "12345" fails and "123456" passes.
     */
    fun validationPasswordInput() = password.value.length == 6

    fun updateSubmitting(isSubmitting: Boolean) {
        submitting.value = isSubmitting
    }

    fun setPasswordState(password: String) {
        this.password.value = password
    }

    /**
     * Swaps in the caller's state holder. Anything still reading the old holder no longer sees
     * changes.
     */
    fun updatePasswordState(password: MutableState<String>) {
        this.password = password
    }

    fun updateRoomInfo(roomId: Int? = null, roomName: String? = null) {
        // Sets create to true even when roomId and roomName are null, so any call to this method
        // stops further room creation.
        createRoomInfo.value = createRoomInfo.value.copy(create = true, roomId = roomId, roomName = roomName)
    }

    fun createGeneralChatroom(
        roomType: String = RoomType.GENERAL.value,
        onSuccess: () -> Unit = {},
        onError: (String) -> Unit = {}
    ) {
        // Returns at once when a room was already made or a request is still running.
        if (createRoomInfo.value.create) return
        if (submitting.value) return

        updateSubmitting(true)

        viewModelScope.launch {
            // The image is resized before the request starts, so the upload uses the compressed
            // path.
            CoroutineScope(Dispatchers.IO).async { resizeImage() }.await()

            // With an invalid session the user is sent to the refresh flow and no request is made.
            // Submitting is cleared here because this path skips the finally block below.
            if (!authUserRepository.isSessionValid()) {
                HanaEvent.moveToMainRefresh()
                updateSubmitting(false)
                return@launch
            }

            val response = chatRepository.createChatRoom(
                roomType,
                cityIds,
                ChatState.messageList,
                ChatState.roomId,
                ChatState.currentSession,
                ChatState.loaded,
                ChatState.userName
            )
            try {
                if (response?.isSuccessful == true && response.body() != null) {
                    response.body()?.let {
                        // An errorCode in the body counts as a failure even on HTTP success. It
                        // only calls onError and shows no dialog.
                        if (it.errorCode != null) {
                            onError(it.errorCode.toString())
                        } else {

                            ChatDetailSocketSender.createRoom(it.roomId)

                            // A null id becomes 0 and a null name becomes an empty string before
                            // they are stored.
                            updateRoomInfo(
                                roomId = it.roomId ?: 0,
                                roomName = it.roomName ?: ""
                            )
                            onSuccess()
                        }
                    }
                } else {
                    // The error body is read as ErrorModel JSON, and the message shown is the
                    // server text followed by the HTTP code, for example "... (400)". If the
                    // parsing throws, the catch below shows the retry dialog.
                    if (response?.errorBody() != null) {
                        val errorRes = response.errorBody()
                        val errorRes2 = errorRes!!.string()
                        val error = Gson().fromJson(errorRes2, ErrorModel::class.java)
                        errorDialog.value = DialogData(message = "${error.errorMessageValue} (${response.code()})")
                    } else {
                        errorDialog.value = DialogData(title = R.string.openchat_create_failed)
                    }
                }
            } catch (e: Exception) {
                FileLogger.trace(e.stackTraceToString())
                // The code comes from a nullable response, so the argument can read "(null)".
                errorDialog.value = DialogData(
                    messageWithArg = Pair(R.string.error_retry_with_code, "(${response?.code()})")
                )
            } finally {
                updateSubmitting(false)
            }
        }
    }

    /**
     * Errors are logged and swallowed, so creation goes on with the original image path.
     */
    private suspend fun resizeImage() {
        try {
            ChatState.currentSession?.let { imageFile ->
                // Replace the selected image's path with the compressed copy
                val path = Helper.prepareImageForUpload(ChatState.currentSession?.absolutePath ?: throw FileNotFoundException())
                imageFile.absolutePath = path ?: throw FileNotFoundException()
            }
        } catch (e: Exception) {
            FileLogger.trace(e.stackTraceToString())
        }
    }

    fun logScreenView() {
        AnalyticsTracker.trackScreen("/native/openchat/createpw")
        AnalyticsTracker.logEvent(
            "/native/openchat/createpw",
            ScreenId.LOAD_OPENCHAT_CREATE.key,
            LinkedHashMap<String, String>().apply {
                // Tells the analytics event whether the room is a location room or a general room.
                put("chatType", if (locationChat) "location" else "general")
            }
        )
    }

    /**
     * create is true only after updateRoomInfo has run. It then blocks any further
     * createGeneralChatroom calls.
     */
    data class CreateChatRoomInfo(
        val create: Boolean = false,
        val roomId: Int? = null,
        val roomName: String? = null
    )
}
