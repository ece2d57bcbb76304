/*
 * Holds the state of a user-profile screen in a chat room and runs the actions on it. applyProfile
 * copies navigation data into Compose state holders and into the userId and roomId fields. The
 * network methods read those two ids, so applyProfile should run before them. Each network method
 * calls the repository on the IO dispatcher and reports back through success and error callbacks.
 * The tracking methods send analytics events for the same profile screen path.
 */
package app.chatroom2

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.navigation2.TypedDestination
import app.util.FileLogger
import chat.detail.socket.ChatDetailSocketSender
import chatroom.ErrorModel
import chatroom.MyRoomDetails
import chatroom.CreateSingleChatroom as SingleChatroom
import com.google.gson.Gson
import common.extension.booleanToYn
import common.extension.fromJson
import common.extension.isYes
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import openchat.repository.ChatDetailRepository

/**
 * 프로필 모듈의 상태와 액션을 담당하는 뷰모델.
 */
@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val repository: ChatDetailRepository,
) : ViewModel() {

    /** 화면에 표시할 닉네임 상태. */
    val nickname = mutableStateOf("")
    /** 프로필 이미지 URL 상태. */
    val profileImage = mutableStateOf("")
    /**
     * These mutableStateOf holders are observable by Compose, so assigning .value triggers
     * recomposition of readers.
     */
    val isPublic = mutableStateOf(false)
    val statusMessage = mutableStateOf("")
    val memberCount = mutableStateOf(0)
    /**
     * Stays ALL unless applyProfile receives a non-null singleChatAvailable.
     */
    val roomFilter = mutableStateOf(MyRoomDetails.SingleChatAvailable.ALL)

    /**
     * Plain properties, unlike the state holders above, so changing them does not recompose the
     * UI.
     */
    var isBlocked = false

    /** 사용자 등급 상태. */
    var grade: Int? = null

    var memo: String? = null

    /**
     * Both ids start empty and are sent to the repository exactly as they are held.
     */
    var userId: String = ""
    var roomId: String = ""

    /** 싱글 채팅방이 존재하는지 확인합니다. */
    fun checkSingleChatroom(
        onSuccess: (Boolean, Int) -> Unit,
        onError: (String?) -> Unit,
    ) {
        // Both callbacks are invoked on the IO dispatcher, so a caller that touches UI must switch
        // threads itself.
        viewModelScope.launch(Dispatchers.IO) {
            val response = repository.checkSingleChatRoom(userId, roomId)
            if (response != null) {
                if (response.isSuccessful && response.body() != null) {
                    val data = response.body()!!
                    // The room id falls back to 0 when the payload or its room id is null.
                    onSuccess(data.getSingleChatroomFlag().isYes(), data.getPayload()?.getRoomIdValue() ?: 0)
                } else {
                    // On failure the message becomes "errorMessageValue (code)", for example "Not
                    // allowed (403)"; if there is no error body, null is passed.
                    onError(response.errorBody()?.string()?.fromJson(ErrorModel::class.java)?.let { error ->
                        "${error.errorMessageValue} (${response.code()})"
                    })
                }
            } else {
                onError(null)
            }
        }
    }

    /** 싱글 채팅방을 생성합니다. */
    fun createSingleChatroom(
        onSuccess: (SingleChatroom) -> Unit,
        onError: (String?) -> Unit,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = repository.createSingleChatRoom(userId, roomId)
            if (response != null) {
                if (response.isSuccessful && response.body() != null) {
                    val data = response.body()!!
                    // The socket is told about the new room before onSuccess runs, using the
                    // server's room id and this roomId parsed as Int, so roomId must hold a
                    // numeric string or toInt throws.
                    ChatDetailSocketSender.createSingleRoom(
                        data.roomId,
                        roomId.toInt(),
                    )
                    onSuccess(data)
                } else {
                    onError(response.errorBody()?.string()?.fromJson(ErrorModel::class.java)?.let { error ->
                        "${error.errorMessageValue} (${response.code()})"
                    })
                }
            } else {
                onError(null)
            }
        }
    }

    /** 사용자를 내보냅니다. */
    fun exportUser(
        success: () -> Unit,
        error: (String?) -> Unit,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = repository.kickOutMember(userId, roomId)
            if (response != null) {
                if (response.isSuccessful) {
                    // Only success is moved to the main thread; the error callback below still
                    // runs on IO.
                    launch(Dispatchers.Main) {
                        success()
                    }
                } else {
                    // When the error body is missing, return@launch ends the coroutine without
                    // calling error. A parse failure is logged, and error is called with null.
                    try {
                        error(
                            Gson().fromJson(
                                response.errorBody()?.string() ?: return@launch,
                                ErrorModel::class.java,
                            ).errorMessageValue + " (${response.code()})"
                        )
                    } catch (e: Exception) {
                        FileLogger.logTrace(e.stackTraceToString())
                        error(null)
                    }
                }
            }
        }
    }

    fun applyProfile(data: TypedDestination.ProfileData) {
        userId = data.roomId.toString()
        roomId = data.userId.toString()
        nickname.value = data.userName
        profileImage.value = data.userProfileImage
        isPublic.value = data.isOwner
        statusMessage.value = data.memberType
        memberCount.value = data.userProfileBackgroundImage
        // A null value leaves the current filter unchanged instead of resetting it.
        data.singleChatAvailable?.let { roomFilter.value = it }
        isBlocked = data.isDirectMove
        grade = data.userLevel
        memo = data.customerId
    }

    fun trackProfileClick(
        declare: Boolean = false,
        export: Boolean = false,
        close: Boolean = false,
        privatechat: Boolean = false,
        pidView: Boolean = false,
    ) {
        // All five flags are always sent, each converted by booleanToYn, and LinkedHashMap keeps
        // them in insertion order.
        AnalyticsTracker.event(
            "/native/openchat/userprofile",
            ScreenId.OPENCHAT_PROFILE_CLICK.key,
            LinkedHashMap<String, Any>().apply {
                put("declare", declare.booleanToYn())
                put("export", export.booleanToYn())
                put("close", close.booleanToYn())
                put("privatechat", privatechat.booleanToYn())
                put("pidView", pidView.booleanToYn())
            },
            false,
        )
    }

    /**
     * Records the screen view first, then the load event.
     */
    fun loadProfile() {
        AnalyticsTracker.screenView("/native/openchat/userprofile")
        AnalyticsTracker.event(
            "/native/openchat/userprofile",
            ScreenId.LOAD_OPENCHAT_PROFILE.key,
            LinkedHashMap<String, Any>().apply {
                // Sends the image value held at call time, so calling before applyProfile sends
                // the initial value.
                put("profileImg", profileImage.value)
            },
        )
    }
}
