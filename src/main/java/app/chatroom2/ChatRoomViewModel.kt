package app.chatroom2

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.constant.OpenChatConstants.MediaFilterType
import app.constant.OpenChatConstants.RoomType
import app.navigation2.TypedDestination
import app.openchat3.OpenChatUploadUseCase
import app.openchat4.OpenChatPreference
import app.util.FileLogger
import app.util.FileType
import app.util.ImageFileHelper
import chat.detail.socket.ChatDetailSocketSender
import chatroom.ChatDetailsResponse
import chatroom.DeepLinkRequest
import chatroom.FileInfo
import chatroom.MessageData
import chatroom.MyRoomDetails
import chatroom.SingleChatroomDetails
import com.google.gson.Gson
import event2.AcknowledgementEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.json.JSONTokener
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import openchat.repository.ChatDetailRepository
import openchat.repository.UserRepository
import retrofit2.Response

/**
 * One chat room: its details, the message history page by page (newest first), what the member
 * sends (text through ChatDetailSocketSender, media through OpenChatUploadUseCase) and the state
 * of the input panels. The room comes from the "data" argument of ChatRoomContainerDestination.
 */
@HiltViewModel
class ChatRoomViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    val chatDetailRepository: ChatDetailRepository,
    private val uploadUseCase: OpenChatUploadUseCase,
    private val chatUserStateApi: UserRepository,
    openChatPreference: OpenChatPreference,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    private val roomData: TypedDestination.ChatRoomContainerData? =
        savedStateHandle.get<String>(TypedDestination.DATA_KEY)?.let {
            runCatching { TypedDestination.ChatRoomContainerDestination.decodeArgument(it) }.getOrNull()
        }

    val chatRoomId: Int = roomData?.roomId ?: 0
    val currentUserId: String = openChatPreference.id

    /** A one-to-one room; analytics and the guide text treat it as the private room. */
    val isPrivateRoom: Boolean = roomData?.isSingleChatroom ?: false

    /** The room's unique id that every socket message carries; known once the details arrive. */
    var roomKey: String = ""
        private set

    val chatRoomDetailState = mutableStateOf<MyRoomDetails?>(null)
    val chatRoomDetailNative = mutableStateOf<SingleChatroomDetails.RoomDetails?>(null)

    /** Loaded messages, newest first (index 0 is the bottom of the reversed list). */
    val messageState = mutableStateListOf<MessageData>()
    val inputField = mutableStateOf(TextFieldValue(""))
    val latestMessageState = mutableStateOf<MessageData?>(null)
    val pinnedMessageState = mutableStateOf<MessageData?>(null)
    val canLeaveState = mutableStateOf(true)

    /** Set when the room was entered with unread messages; the unread guide is drawn at searchScrollPosition. */
    var hasManyNewMessages = false
        private set
    var searchScrollPosition: Long? = null
        private set

    var onUnreadChangedValue: ((Int, Boolean) -> Unit)? = null

    private var onExitCallback: (() -> Unit)? = null
    private val keyboardHeight = mutableStateOf(0)
    private val keyboardShown = mutableStateOf(false)
    private val secondPanelState = mutableStateOf(false)
    private val thirdPanelState = mutableStateOf(false)
    private val travelExpertState = mutableStateOf(false)
    private val muteState = mutableStateOf(false)
    private val roomStateFlags = mutableStateOf(Triple(false, false, false))
    private var capturedFileUri: Uri? = null
    private var capturedFilePath: String? = null

    private var isPageLoading = false
    private var reachedOldest = false
    private var reachedNewest = true

    init {
        if (chatRoomId != 0) {
            EventBus.getDefault().register(this)
            loadRoom()
        }
    }

    override fun onCleared() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    /**
     * A message of this room as the socket acknowledges it (OpenChatServiceRepository posts it): the
     * member's own message takes the place of its local row (same local_conversation_id), another
     * member's goes to the bottom.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AcknowledgementEvent) {
        if (event.type != AcknowledgementEvent.AcknowledgementType.ACKNOWLEDGEMENT) return
        val data = event.getStringOrDefault(AcknowledgementEvent.dataKey, "")
        if (JSONTokener(data).nextValue() !is JSONObject) return
        if (JSONObject(data).optInt("room_id") != chatRoomId) return
        val message = Gson().fromJson(data, MessageData::class.java)
        if (message.conversationId != null && messageState.any { it.conversationId == message.conversationId }) return
        val local = JSONObject(data).optString("local_conversation_id")
        val index = messageState.indexOfFirst { local.isNotEmpty() && it.localConversationId == local }
        if (index >= 0) messageState[index] = message.also { it.localConversationId = local } else messageState.add(0, message)
    }

    val isPrivateRoom2: Boolean
        @JvmName("getIsPrivateRoom2") get() = isPrivateRoom

    fun isPrivateRoom2(): Boolean = isPrivateRoom

    val isPackageChatRoom: Boolean
        get() = chatRoomDetailState.value?.room_type == RoomType.PACKAGE.value

    @JvmName("currentUserIdOf")
    fun getCurrentUserId(): String = currentUserId

    @JvmName("chatRoomIdOf")
    fun getChatRoomId(): Int = chatRoomId

    fun getPinnedMessageStateOf(): MutableState<MessageData?> = pinnedMessageState

    /**
     * In a one-to-one room, the user id of the other member (the one a report is filed against).
     */
    fun getUnreadCountForMe(): Int? {
        val details = chatRoomDetailNative.value ?: return null
        return if (details.creator?.userId?.toString() == currentUserId) details.member?.userId else details.creator?.userId
    }

    /** The image of the open chat room the one-to-one room was started from. */
    fun getCityName(): String? = chatRoomDetailNative.value?.parentRoomImageSmallUrl

    fun getRoomTitle(): String = chatRoomDetailNative.value?.parentRoomName ?: chatRoomDetailState.value?.room_name ?: ""

    fun hasMuteForMe(): Boolean = muteState.value

    fun getMutedState(): MutableState<Boolean> = keyboardShown

    fun getPageLoaderValue(): MutableState<Int> = keyboardHeight

    fun setUnreadCount(height: Int) {
        keyboardHeight.value = height
    }

    /** The keyboard came up; with shouldShow the attachment and emoticon panels give way to it. */
    fun hasUnreadPending(shouldShow: Boolean = false) {
        keyboardShown.value = true
        if (shouldShow) {
            updateInputPanels()
        }
    }

    fun updateInputPanels(secondPanel: Boolean = false, thirdPanel: Boolean = false) {
        secondPanelState.value = secondPanel
        thirdPanelState.value = thirdPanel
    }

    fun updateRoomState(mute: Boolean = false, unMute: Boolean = false, toast: Boolean = false) {
        roomStateFlags.value = Triple(mute, unMute, toast)
    }

    fun setTravelExpert(show: Boolean) {
        travelExpertState.value = show
    }

    fun setOnExitCallback(callback: (() -> Unit)?) {
        onExitCallback = callback
    }

    fun closeOverlay() {
        onExitCallback?.invoke()
    }

    /** Leaving the one-to-one room's sub toolbar returns to the room's first screen. */
    fun notifyOnClose() {
        onExitCallback?.invoke()
    }

    /** Sending clears the unread guide and the jump-to-latest marker. */
    fun onUnreadChanged() {
        hasManyNewMessages = false
        latestMessageState.value = null
    }

    fun addLocalMessage(message: MessageData) {
        messageState.add(0, message)
    }

    /** Turns the room's notifications off (hasMute) or on; the switch flips once the server agrees. */
    fun markAsBlockedOrRead(hasMute: Boolean) {
        viewModelScope.launch {
            val response = chatDetailRepository.updateNotificationSetting(chatRoomId, !hasMute)
            if (response != null && response.isSuccessful && response.body()?.success == true) {
                muteState.value = hasMute
            }
        }
    }

    /**
     * Looks up the member's feed profile (custNum = customerId); onError runs when there is none.
     * Where the profile page itself lives is not in the tree, so nothing is opened yet.
     */
    fun moveToProfile(customerId: String, onError: () -> Unit) {
        viewModelScope.launch {
            val profile = if (customerId.isBlank()) null else runCatching { chatUserStateApi.fetchFeedProfile(customerId) }.getOrNull()
            if (profile == null) onError()
        }
    }

    fun loadNextPage() {
        if (reachedNewest) return
        loadPage(ChatDetailsResponse.ResultType.NEXT, messageState.firstOrNull()?.conversationId ?: 0L)
    }

    fun loadPreviousPage() {
        if (reachedOldest) return
        loadPage(ChatDetailsResponse.ResultType.PREVIOUS, messageState.lastOrNull()?.conversationId ?: 0L)
    }

    /** A page of history beside the message whose conversation id is cursor. */
    private fun loadPage(type: ChatDetailsResponse.ResultType, cursor: Long) {
        if (isPageLoading || chatRoomId == 0) return
        isPageLoading = true
        viewModelScope.launch {
            val ref = Ref.ObjectRef<Response<ChatDetailsResponse>>()
            ChatHistoryFetchCoroutine(ref, this@ChatRoomViewModel, type, cursor).invokeSuspend()
            applyPage(ref.element, type)
            isPageLoading = false
        }
    }

    private fun applyPage(response: Response<ChatDetailsResponse>?, type: ChatDetailsResponse.ResultType) {
        val body = response?.body()
        if (response == null || !response.isSuccessful || body == null) return
        body.roomUniqueId?.let { if (roomKey.isEmpty()) roomKey = it }
        val known = messageState.mapNotNull { it.conversationId }.toHashSet()
        val page = body.messageData.filter { it.conversationId == null || it.conversationId !in known }
        when (type) {
            ChatDetailsResponse.ResultType.NEXT -> {
                messageState.addAll(0, page.sortedByDescending { it.conversationId ?: 0L })
                if (body.lastRecord == true) reachedNewest = true
            }
            ChatDetailsResponse.ResultType.PREVIOUS -> {
                messageState.addAll(page.sortedByDescending { it.conversationId ?: 0L })
                if (body.lastRecord == true) reachedOldest = true
            }
            ChatDetailsResponse.ResultType.EMPTY -> {
                messageState.clear()
                messageState.addAll(page.sortedByDescending { it.conversationId ?: 0L })
                if (body.lastRecord == true) reachedOldest = true
                hasManyNewMessages = body.unreadMsgCount > 0
                searchScrollPosition = body.latestUnreadConversationId?.toLongOrNull()
            }
        }
    }

    private fun loadRoom() {
        viewModelScope.launch {
            if (isPrivateRoom) {
                val response = chatDetailRepository.fetchChatInfo(chatRoomId)
                response?.body()?.takeIf { response.isSuccessful }?.roomDetails?.let {
                    chatRoomDetailNative.value = it
                    roomKey = it.roomUniqueId
                }
            } else {
                val response = chatDetailRepository.fetchMyChatRoomDetails(chatRoomId)
                response?.body()?.takeIf { response.isSuccessful }?.room_details?.let {
                    chatRoomDetailState.value = it
                    roomKey = it.room_unique_id
                }
            }
            isPageLoading = true
            val ref = Ref.ObjectRef<Response<ChatDetailsResponse>>()
            // The latest page: no cursor.
            ChatHistoryFetchCoroutine(ref, this@ChatRoomViewModel, ChatDetailsResponse.ResultType.EMPTY, 0L).invokeSuspend()
            applyPage(ref.element, ChatDetailsResponse.ResultType.EMPTY)
            isPageLoading = false
            // The member is inside the room from now on: the socket server sends it the room's messages.
            ChatDetailSocketSender.notifyUserInsideChatroom(true, chatRoomId)
        }
    }

    /** Media picked in the gallery: images are resized and sent (as one message when isBundle), videos one by one. */
    fun sendMediaList(list: List<Any>, isBundle: Boolean) {
        val picked = list.filterIsInstance<DeepLinkRequest>()
        val images = ArrayList<FileInfo>()
        picked.forEachIndexed { index, item ->
            val messageId = newMessageId(index)
            if (item.mediaType == MediaFilterType.VIDEO) {
                uploadUseCase.uploadVideo(context, FileInfo(item.path, item.dataUri, messageId), currentUserId, chatRoomId, roomKey)
            } else {
                images.add(FileInfo(item.path, item.dataUri, messageId))
            }
        }
        if (images.isNotEmpty()) {
            viewModelScope.launch { ImageResizeCoroutine(images, isBundle, this@ChatRoomViewModel, true).invokeSuspend() }
        }
    }

    fun sendResizedFiles(files: ArrayList<FileInfo>, messageId: String) {
        uploadUseCase.uploadImages(files, messageId, currentUserId, chatRoomId, roomKey)
    }

    /** A file for the camera to write into; isPhoto picks a JPEG, else an MP4. Null when no file can be made. */
    fun createMediaFileUri(isPhoto: Boolean): Uri? {
        return try {
            val file = ImageFileHelper.createImageFile(if (isPhoto) FileType.IMAGE else FileType.VIDEO)
            capturedFilePath = file.absolutePath
            ImageFileHelper.getFileUri(file).also { capturedFileUri = it }
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
            null
        }
    }

    /** Sends what the camera wrote into the last createMediaFileUri file. */
    fun sendCapturedFile(isPhoto: Boolean) {
        val uri = capturedFileUri ?: return
        val path = capturedFilePath ?: return
        val file = FileInfo(path, uri, newMessageId(0))
        if (isPhoto) {
            viewModelScope.launch { ImageResizeCoroutine(arrayListOf(file), true, this@ChatRoomViewModel, false).invokeSuspend() }
        } else {
            uploadUseCase.uploadVideo(context, file, currentUserId, chatRoomId, roomKey)
        }
        capturedFileUri = null
        capturedFilePath = null
    }

    private fun newMessageId(index: Int) = "${currentUserId}_${System.currentTimeMillis()}_$index"

    /** The screen left composition: the server stops counting the member as inside the room. */
    fun tearDownConnection() {
        if (chatRoomId != 0) {
            ChatDetailSocketSender.notifyUserInsideChatroom(false, chatRoomId)
        }
    }
}
