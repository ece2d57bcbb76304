/*
 * Runs the loading screen shown while a location chat room is created. It first resizes the
 * current session's image, then sends the create request with the stored address, and finally
 * switches from the loading view to the timeout view before passing the room id to the caller. The
 * Compose state fields hold what the screen shows, while roomId, creating and finished track how
 * far the flow has got. Share links are built from roomId, so getOneLinkToShare needs creation to
 * have set it first. The analytics helpers record screen loads and clicks on the completion
 * screen.
 */
package app.openchat.create2

import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.constant.ChatShareType
import app.constant.OpenChatConstants
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.openchat4.ChatState
import app.openchat4.Helper
import app.refresh.DialogData
import app.repository.AuthApi
import app.repository.OneLinkRepository
import app.util.FileLogger
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.FileNotFoundException
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import openchat.OpenChatServiceRepository
import openchat.repository.CreateLocationBaseChatRoomRepository

@HiltViewModel
class CreateRoomLoadingViewModel @Inject constructor(
    private val createLocationBaseChatRoomRepository: CreateLocationBaseChatRoomRepository,
    private val oneLinkRepository: OneLinkRepository,
    private val openChatServiceRepository: OpenChatServiceRepository,
    private val authUserRepository: AuthApi,
) : ViewModel() {
    /**
     * Stays null until the create request returns, and also stays null if that request throws or
     * returns no response.
     */
    var roomId: Int? = null
    /**
     * Set once and never cleared here, so each ViewModel instance runs the creation flow at most
     * once.
     */
    var creating = false
    /**
     * Becomes true only after the full 5000 ms delay, right before moveToChatRoom is called.
     */
    var finished = false

    val textCopied: MutableState<Boolean> = mutableStateOf(value = false)
    val timeoutVisible: MutableState<Boolean> = mutableStateOf(value = false)
    val loadingVisible: MutableState<Boolean> = mutableStateOf(value = true)

    val roomInfo: MutableState<DialogData?> = mutableStateOf(null)

    // Points the current session's image at the resized file; failures are only logged
    private suspend fun resizeImage() {
        try {
            // When there is no current session, the whole block is skipped and nothing is logged.
            ChatState.currentSession?.apply {
                val file = ChatState.currentSession ?: throw FileNotFoundException()
                val path: String? = Helper.prepareImageForUpload(file.absolutePath)

                if (path != null) {
                    absolutePath = path
                } else {
                    throw FileNotFoundException()
                }
            }
        } catch (exception: Exception) {
            FileLogger.logTrace(msg = exception.stackTraceToString())
        }
    }

    /**
     * Showing the copied state clears it again after one second, while hiding it takes effect at
     * once.
     */
    fun showTextCopiedView(show: Boolean) {
        if (show) {
            textCopied.value = true

            viewModelScope.launch {
                delay(timeMillis = 1000)
                textCopied.value = false
            }
        } else {
            textCopied.value = false
        }
    }

    fun createLocationChatroomApi(onBackPressed: () -> Unit, moveToChatRoom: (Int) -> Unit) {
        if (creating) {
            return
        }
        creating = true

        // Falls back to an empty address when no location check is stored.
        val address: String = openChatServiceRepository.listener?.address ?: ""

        viewModelScope.launch {
            // Joining here makes sure the resize has finished before the create request starts.
            launch { resizeImage() }.join()

            val response = try {
                createLocationBaseChatRoomRepository.createLocationChatRoom(address = address)
            } catch (exception: Exception) {
                onBackPressed()
                return@launch
            }
            roomId = response?.roomId

            // Keeps the loading view up for a while, then shows the timeout view before entering the room
            launch {
                // 3600 ms of loading and then 1400 ms of timeout view, so navigation happens 5000
                // ms after the response arrives.
                delay(3600)

                loadingVisible.value = false
                timeoutVisible.value = true

                delay(1400)

                finished = true
                // When the response is null, this navigates with room id 0.
                moveToChatRoom(response?.roomId ?: 0)
            }
        }
    }

    fun getOneLinkToShare(linkData: (String?) -> Unit) {
        // The copy click is logged before the link request, so it is recorded even when no link
        // comes back.
        logOpenChatComplete(urlCopy = "Y")

        viewModelScope.launch {
            oneLinkRepository.createOneLink(
                ChatShareType.LinkType.OPENCHAT_ROOM.with(value = roomId.toString()),
                ChatShareType.Pid.CYLEVO_DOTCOM,
                ChatShareType.Channel.NONE,
                ChatShareType.Channel.OPENCHAT_ROOM.with(value = OpenChatConstants.RoomType.GENERAL.value)
            )?.let { response ->
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    textCopied.value = true
                    showTextCopiedView(show = true)
                }

                // Only called when the repository returns a response, and the link itself may
                // still be null.
                linkData.invoke(response.data)
            }
        }
    }

    fun logLoadOpenChatCreate(roomType: OpenChatConstants.RoomType) {
        // Location rooms use their own loading screen path, and every other room type shares the
        // common one.
        val screenId: String = if (roomType == OpenChatConstants.RoomType.LOCATION) {
            "/native/openchat/locationloading"
        } else {
            "/native/openchat/commonloading"
        }

        AnalyticsTracker.trackScreen(screenId = screenId)
        AnalyticsTracker.trackEvent(
            screenId = screenId,
            eventKey = ScreenId.LOAD_OPENCHAT_CREATE.key,
            params = mutableMapOf(
                "chatType" to roomType.value
            )
        )
    }

    /**
     * Each flag defaults to "N", so a caller sets only the action that happened, for example
     * urlCopy = "Y".
     */
    fun logOpenChatComplete(urlCopy: String = "N", enterRoom: String = "N", close: String = "N") {
        AnalyticsTracker.trackEvent(
            screenId = "/native/openchat/commonloading",
            eventKey = ScreenId.OPENCHAT_COMPLETE_CLICK.key,
            params = mutableMapOf(
                "urlCopy" to urlCopy,
                "enterRoom" to enterRoom,
                "close" to close
            ),
            false
        )
    }

}
