/*
 * Keeps an editable draft of a chat room's settings, seeded once from a loaded room, and compares
 * that draft with the loaded room to tell what changed. The screen reads and can replace the
 * shared MutableState holders through the getters and setters, while the value setters write into
 * draft. createTag and updateRoomDetail check the session before calling the repository.
 * buildRoomInfo turns the draft into a request, and after a successful save applyRoomDetail writes
 * the response back into the loaded room, so later comparisons start from the saved values.
 * Failures from either call surface as DialogData in alertState.
 */
package app.chatroom2

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.constant.OpenChatConstants
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.refresh.DialogData
import app.repository.AuthApi
import app.util.FileLogger
import chat.detail.socket.ChatDetailSocketSender
import chatroom.ErrorModel
import chatroom.MyRoomDetails
import chatroom.Tag
import chatroom.UpdateChatRoomResponse
import com.google.gson.Gson
import com.cylevo.dotcom.R
import common.extension.booleanToYn
import common.extension.fromJson
import dagger.hilt.android.lifecycle.HiltViewModel
import event2.HanaEvent
import event2.HanaToast
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import openchat.common.RoomSettingMode
import openchat.repository.ChatDetailSettingsRepository

@HiltViewModel
class ChatRoomSettingViewModel @Inject constructor(
    private val repository: ChatDetailSettingsRepository,
    private val authUserRepository : AuthApi
) : ViewModel() {

    /**
     * Holds the user's edits. loadRoomDetail fills it, and titleChanged, passwordChanged,
     * tagsChanged and privateChanged compare it with roomDetail.
     */
    val draft = ChatRoomSettingsUiState()
    /**
     * These holders are vars so the screen can replace them through the matching setters. After a
     * swap, writes such as those in openRoomCreation land in the caller's holder.
     */
    private var chatRangeState = mutableStateOf(false)
    private var passwordToggleState = mutableStateOf(false)
    private var privateSwitchState = mutableStateOf(false)
    private var tagsToggleState = mutableStateOf(false)
    /**
     * Holds the path given to setImagePath and stays null until one is picked. buildRoomInfo sends
     * it as the request image unless draft.imgDefault is true.
     */
    private val passwordPlaceholder = mutableStateOf<String?>(null)

    var tagInput = ""
    private var loadingState = mutableStateOf(false)
    /**
     * Stays null until loadRoomDetail runs. While it is null, titleChanged and passwordChanged
     * compare against null, and tagsChanged is false.
     */
    private var roomDetail = mutableStateOf<MyRoomDetails?>(null)
    private var settingMode = mutableStateOf<RoomSettingMode>(RoomSettingMode.SETTING_CREATE)

    /**
     * The loaded room's roomId, or 0 before loadRoomDetail has run. It is passed as the first
     * argument of updateChatRoom.
     */
    private val memberCount: Int
        get() = roomDetail.value?.id ?: 0
    /**
     * createTag sets this to false when it starts and back to true once a response has been
     * handled.
     */
    private var savingState = mutableStateOf(true)

    private val alertState = mutableStateOf<DialogData?>(null)

    /**
     * Set by setPrivateSetting and setImagePath and cleared by applyRoomDetail. It covers edits
     * that the comparison getters do not detect.
     */
    private val hasPendingChange = mutableStateOf(false)

    /**
     * Unlike hasAnyChange, this ignores title, tag and private-flag edits.
     */
    fun hasPendingChanges(): Boolean = hasPendingChange.value || passwordChanged

    private val focusedField = mutableStateOf(FocusedField.NONE)

    fun getFocusedField(): MutableState<FocusedField> {
        return focusedField
    }

    fun getAlertState(): MutableState<DialogData?> {
        return alertState
    }

    fun getRoomDescription(): String = roomDetail.value?.address ?: ""

    /**
     * updateRoomDetail writes to whichever holder is current when it runs.
     */
    fun setLoadingState(state: MutableState<Boolean>) {
        loadingState = state
    }

    fun getLoadingState(): MutableState<Boolean> {
        return loadingState
    }


    fun trackRoomSettingLoad() {
        AnalyticsTracker.sendScreen("/native/openchat/roomsetting")
        AnalyticsTracker.track(
            "/native/openchat/roomsetting",
            ScreenId.LOAD_OPENCHAT_ROOM.key
        )
    }

    /**
     * Each flag is sent through booleanToYn, and any flag not passed is sent as false.
     */
    fun trackSettingClick(
        chatRange: Boolean = false,
        pwToggle: Boolean = false,
        pwChange: Boolean = false,
        close: Boolean = false
    ) {
        AnalyticsTracker.track(
            "/native/openchat/roomsetting",
            ScreenId.OPENCHAT_SETTING_CLICK.key,
            mapOf(
                "chatRange" to chatRange.booleanToYn(),
                "pwToggle" to pwToggle.booleanToYn(),
                "pwChange" to pwChange.booleanToYn(),
                "close" to close.booleanToYn()
            )

        )
    }

    fun trackSettingEdit() {
        AnalyticsTracker.track(
            "/native/openchat/roomsetting",
            ScreenId.OPENCHAT_SETTING_EDIT.key,
            null,
            false
        )
    }

    fun setFocusedField(field: FocusedField) {
        focusedField.value = field
    }

    fun setNewPassword(newPw: String) {
        draft.password.value = newPw
    }

    fun getPasswordToggleState(): MutableState<Boolean> {
        return passwordToggleState
    }

    fun getPrivateSwitchState(): MutableState<Boolean> {
        return privateSwitchState
    }

    fun getTagsToggleState(): MutableState<Boolean> {
        return tagsToggleState
    }

    /**
     * The value goes to draft.imgDefault, not isPrivate. When it is true, buildRoomInfo drops the
     * image from the request.
     */
    fun setPrivateSetting(state: Boolean) {
        draft.imgDefault.value = state
        hasPendingChange.value = true
    }

    fun setImagePath(path: String) {
        draft.imagePath.value = path
        // Clearing imgDefault lets buildRoomInfo send the picked path.
        draft.imgDefault.value = false

        // The repository sends the picked file itself (multipart group_image), so the path is
        // what goes into the request.
        viewModelScope.launch(Dispatchers.Default) {
            try {
                passwordPlaceholder.value = path
            } catch (e: Exception) {
                FileLogger.logTrace(e.stackTraceToString())
                passwordPlaceholder.value = null
            }
        }

        // Set right away, so the screen counts the pick as a change immediately.
        hasPendingChange.value = true
    }

    /**
     * No pending flag is set here, because privateChanged already compares isPrivate with the
     * loaded room.
     */
    fun setPasswordEnabled(state: Boolean) {
        draft.isPrivate.value = state
    }

    /**
     * Sent as range in the request. None of the change checks compare range, so a range-only edit
     * does not make hasAnyChange true.
     */
    fun setMemberLimit(limit: Int) {
        draft.range.value = limit
    }

    fun setChatRangeState(state: MutableState<Boolean>) {
        chatRangeState = state
    }

    fun getChatRangeState(): MutableState<Boolean> {
        return chatRangeState
    }

    fun getSettingMode(): MutableState<RoomSettingMode> {
        return settingMode
    }

    fun setPasswordToggleState(state: MutableState<Boolean>) {
        passwordToggleState = state
    }

    fun setPrivateSwitchState(state: MutableState<Boolean>) {
        privateSwitchState = state
    }

    fun setTagsToggleState(state: MutableState<Boolean>) {
        tagsToggleState = state
    }

    fun setSettingMode(mode: MutableState<RoomSettingMode>) {
        settingMode = mode
    }

    val titleChanged: Boolean
        get() = draft.title.value != roomDetail.value?.room_name

    /**
     * For example, a loaded passcode "1234" with a draft of "1234" gives false, and clearing the
     * draft to "" gives true.
     */
    val passwordChanged: Boolean
        get() = draft.password.value != roomDetail.value?.passcode

    /**
     * Uses a size check plus containsAll, so order is ignored. Loaded [A,B] against a draft of
     * [B,A] gives false, and [A,B,C] gives true. A room with null tags always gives false.
     */
    val tagsChanged: Boolean
        get() = roomDetail.value?.tags?.let { origin ->
            draft.tagList.size != origin.size || !draft.tagList.containsAll(origin)
        } ?: false

    /**
     * Clearing the title to "" makes the title term false, so an empty title alone never counts as
     * a change.
     */
    fun hasAnyChange(): Boolean {
        // A title edit counts when the new title is non-empty, whether or not the room has tags.
        return (draft.title.value.isNotEmpty() && titleChanged) ||
                passwordChanged ||
                tagsChanged ||
                privateChanged() ||
                hasPendingChange.value
    }

    /**
     * 채팅방이 여행 전문가 유형일 경우
     */
    fun isTravelExpert(): Boolean {
        return roomDetail.value?.room_type == OpenChatConstants.RoomType.TRAVEL_EXPERT.value
    }

    /**
     * 채팅장소가 지정한 장소 일경우
     */
    fun isLocationType(): Boolean {
        return roomDetail.value?.room_type == OpenChatConstants.RoomType.LOCATION.value
    }

    /**
     * 채팅방이 패키지 유형일 경우
     */
    fun isPackageType(): Boolean {
        return roomDetail.value?.room_type == OpenChatConstants.RoomType.PACKAGE.value
    }

    /**
     * No pending flag is needed here, because tagsChanged detects the removal.
     */
    fun removeTag(tag: Tag) {
        draft.tagList.remove(tag)
    }

    /**
     * This is a property holding a lambda, so callers write privateChanged(). It parses as
     * (is_passcode_protected == 1) != isPrivate; for example, a loaded 1 with a draft of false
     * gives true.
     */
    val privateChanged: () -> Boolean
        get() = { roomDetail.value?.is_passcode_protected == 1 != draft.isPrivate.value }

    // ===== Init =====

    fun loadRoomDetail(data: MyRoomDetails) {
        // Only the first call seeds the draft. Later calls are ignored even for another room, so
        // the user's edits stay.
        if (roomDetail.value != null) return

        roomDetail.value = data
        draft.title.value = data.room_name
        // Appends to whatever tagList already holds. A null tag list adds nothing.
        data.tags?.let { draft.tagList.addAll(it) }
        draft.password.value = data.passcode
        draft.isPrivate.value = data.is_passcode_protected == 1
        draft.range.value = data.area_radius
        draft.imagePath.value = data.room_image_medium_url
    }

    // ===== User Actions =====

    fun setRoomTitle(newTitle: String) {
        draft.title.value = newTitle
    }


    /**
     * 태그 생성
     */
    fun createTag(name: String) {
        viewModelScope.launch {
            // If the session check below fails, the method returns and this stays false.
            savingState.value = false
            if (!authUserRepository.isSessionValid()) {
                HanaEvent.moveToLogin()
                return@launch
            }
            // Inside run, this is the possibly null response, so a null response falls through to
            // the common-error dialog.
            repository.createTag(name).run {
                if (this?.isSuccessful == true) {
                    val tagResponse = body()?.result
                    if (tagResponse != null) {
                        // The server has already created the tag. A tag whose name is already in
                        // the draft triggers an alert instead of being added.
                        val exists = draft.tagList.any { it.name == tagResponse.name }
                        if (exists) {
                            alertState.value = DialogData(
                                R.string.max_tag_limit_alert,
                                messageRes = R.string.duplicate_tag
                            )
                        } else {
                            draft.tagList.add(tagResponse)
                        }
                    }
                } else {
                    this?.errorBody()?.let {
                        // The dialog text is the server's message followed by the HTTP code, for
                        // example "message (400)".
                        val errorModel = Gson().fromJson(it.string(), ErrorModel::class.java)
                        alertState.value =
                            DialogData(message = errorModel.errorMessageValue + " (" + this?.code() + ")")
                    } ?: kotlin.run {
                        alertState.value = DialogData(messageRes = R.string.msg_common_error)
                    }
                }
                savingState.value = true
            }
        }
    }

    fun openRoomCreation(isPrivate: Boolean) {
        // The pwToggle click is recorded whether the room is private or not.
        trackSettingClick(pwToggle = true)
        if (isPrivate) {
            settingMode.value = RoomSettingMode.SETTING_CREATE
            passwordToggleState.value = true
        } else {
            chatRangeState.value = true
        }
    }

    fun updateRoomDetail(
        context: Context,
        finish: () -> Unit
    ) {
        // State writes run on Dispatchers.Default, and only the toast and finish switch to Main.
        viewModelScope.launch(Dispatchers.Default) {
            if (!authUserRepository.isSessionValid()) {
                HanaEvent.moveToLogin()
                return@launch
            }
            // Loading is set after the session check, so an invalid session never shows it.
            loadingState.value = true
            try {
                val request = buildRoomInfo()
                // memberCount is the loaded room's id, or 0 before loadRoomDetail.
                val response = repository.updateChatRoom(memberCount, request)

                val body = response?.body()
                val errorBody = response?.errorBody()

                when {
                    // 성공
                    response?.isSuccessful == true && body != null -> {
                        applyRoomDetail(body)
                        withContext(Dispatchers.Main) {
                            HanaToast.show(message = context.getString(R.string.success_update))
                            finish()
                        }
                    }

                    // 서버 에러 바디
                    errorBody != null -> {
                        val errorModel = errorBody.string().fromJson(ErrorModel::class.java)
                        // fromJson can give null here, and in that case the common-error dialog is
                        // shown.
                        alertState.value = if (errorModel != null) {
                            DialogData(
                                message = "${errorModel.errorMessageValue} (${response?.code()})"
                            )
                        } else {
                            DialogData(messageRes = R.string.msg_common_error)
                        }
                    }

                    // 기타 실패 (body null 등)
                    else -> {
                        alertState.value = DialogData(messageRes = R.string.msg_common_error)
                    }
                }
            } finally {
                // Loading is cleared even when the request throws; the exception still leaves the
                // coroutine.
                loadingState.value = false
            }
        }
    }

    private fun applyRoomDetail(body: UpdateChatRoomResponse) {
        // If roomDetail is null, copy is skipped and it stays null. A null passcode becomes "" and
        // a null radius becomes 0.
        roomDetail.value = roomDetail.value?.copy(
            passcode = body.passcode ?: "",
            is_passcode_protected = if (draft.isPrivate.value) 1 else 0,
            area_radius = body.areaRadius?.toInt() ?: 0,
            room_image_medium_url = if (draft.imagePath.value == null && draft.imgDefault.value == null) {
                roomDetail.value?.room_image_medium_url
            } else {
                body.roomImageMedium
            }
        )
        // The socket is notified with the id as a string only when the server returned a non-zero
        // conversation id.
        if (body.conversationId != 0) {
            ChatDetailSocketSender.notifyPasscodeChanged("${body.conversationId}")
        }
        // After this, hasPendingChanges relies only on passwordChanged against the saved passcode.
        hasPendingChange.value = false
    }

    fun buildRoomInfo(): ChatRoomUpdateRequest {
        val title = draft.title.value
        val tagIds = draft.tagList.map { it.tagId }
        val roomRadius = draft.range.value

        // Passcode is sent only when the passcode text differs from the loaded one. The private
        // flag is sent when the passcode text or the flag itself changed. Otherwise they go as null.
        val password = if (passwordChanged) draft.password.value else null
        // Example: a loaded passcode "1234" with protection 1, where the user turns isPrivate off
        // without editing the passcode, sends password null and isPrivate false.
        val isPrivate = if (passwordChanged || privateChanged()) draft.isPrivate.value else null
        // 기본이미지로 돌리는 경우에는 base64를 안 붙임
        val base64 = if (draft.imgDefault.value == true) null else passwordPlaceholder.value
        // Passed through as is, so it is null when neither setPrivateSetting nor setImagePath has
        // run.
        val isDefault = draft.imgDefault.value

        return ChatRoomUpdateRequest(
            title = title,
            tags = tagIds,
            password = password,
            isPrivate = isPrivate,
            image = base64,
            range = roomRadius,
            imgDefault = isDefault
        )
    }

    /**
     * Opens the same password toggle as openRoomCreation, but in SETTING_CHANGE mode rather than
     * SETTING_CREATE.
     */
    fun startChangeSetting() {
        trackSettingClick(pwChange = true)
        settingMode.value = RoomSettingMode.SETTING_CHANGE
        passwordToggleState.value = true
    }
}
