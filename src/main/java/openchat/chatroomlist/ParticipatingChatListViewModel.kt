package openchat.chatroomlist

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import app.chat.UserSingleChatRoomEntity
import app.chatroom.dto.ChatRoomResponse
import app.chatroom.dto.mergeIntoGroupEntity
import app.chatroom.dto.toGroupEntity
import app.constant.OpenChatConstants.ContentType
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.openchat.gallery.LoadingViewModel
import app.openchat4.OpenChatPreference
import app.openchat4.SocketManager
import app.refresh.DialogData
import app.repository.AuthApi
import chatroom.ChatRoom
import common.extension.isYes
import com.google.gson.Gson
import com.cylevo.dotcom.R
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import event2.AcknowledgementEvent
import event2.HanaEvent
import javax.inject.Inject
import kotlin.math.ceil
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import openchat.repository.ChatRoomListApi
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.json.JSONTokener
import app.util.FileLogger
import servertime.ServerClock

@HiltViewModel
class ParticipatingChatListViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repository: ChatRoomListApi,
    private val authUserRepository: AuthApi,
    private val openChatPreference: OpenChatPreference,
) : LoadingViewModel() {

    private var hasLoaded: Boolean = false
    private var pageIndex: Int = 0

    private var refreshing: Boolean = false
    var onRoomRemovedListener: (() -> Unit)? = null

    val roomCount = mutableStateOf(0)
    val chatRooms: SnapshotStateList<ChatRoom> = mutableStateListOf()

    val fetchState = mutableStateOf(ListState.DEFAULT)
    val loading2 = mutableStateOf(false)
    val participants: SnapshotStateList<UserSingleChatRoomEntity> = mutableStateListOf()

    val roomName: MutableState<String> = mutableStateOf("")
    val singleRoomState = mutableStateOf(ListState.IDLE)
    val dialogState: MutableState<DialogData?> = mutableStateOf(null)


    /**
     * The registration is matched by unregister in onCleared. Without that, the bus would keep
     * this ViewModel alive after it is cleared.
     */
    init {
        EventBus.getDefault().register(this)
    }

    private fun resetPageIndex() {
        pageIndex = 0
    }

    fun clearParticipants() {
        participants.clear()
    }

    private fun sendRoomDetails(roomId: Int?) {
        val jsonObject = JSONObject()
        jsonObject.put("room_id", roomId)
        FileLogger.logVerbose(jsonObject.toString())
        // The socket is recreated and reconnected before emitting when it is not connected.
        if (!SocketManager.getOrCreateSocket().connected()) {
            SocketManager.createSocket(context)
            SocketManager.connect(context)
        }
        SocketManager.getOrCreateSocket().emit("roomDetails", jsonObject)
    }

    private fun sendRoomDetailsSingle(roomId: Int?) {
        val jsonObject = JSONObject()
        jsonObject.put("room_id", roomId)
        if (!SocketManager.getOrCreateSocket().connected()) {
            SocketManager.createSocket(context)
            SocketManager.connect(context)
        }
        SocketManager.getOrCreateSocket().emit("roomDetailsSingle", jsonObject)
    }

    fun fetchParticipatingChatList(refresh: Boolean = false, loadAll: Boolean = false, noDataEvent: () -> Unit = {}) {
        // A new fetch starts only while no load is running. Once the last page is reached, only a
        // refresh can fetch again.
        if ((fetchState.value == ListState.IDLE || fetchState.value == ListState.DEFAULT)
            || ((fetchState.value == ListState.END_OF_PAGES) && refresh)
        ) {
            // Without a refresh, skip the request when the list already holds roomCount rooms.
            if (refresh || chatRooms.isEmpty() || chatRooms.size != roomCount.value) {
                viewModelScope.launch(Dispatchers.IO) {
                    if (!authUserRepository.isSessionValid()) {
                        HanaEvent.moveToLogin()
                        return@launch
                    }
                    var size = 20
                    if (refresh) {
                        resetPageIndex()
                        loading2.value = true
                        fetchState.value = ListState.REFRESHING
                        if (loadAll && chatRooms.isNotEmpty()) {
                            // When loadAll is set, the reload covers the rooms already shown,
                            // rounded up to a multiple of 20 and capped at 80. For example, 45
                            // rooms gives ceil(2.25) = 3, so the size is 60, and 100 rooms gives
                            // 100, capped to 80. An empty list keeps the default size of 20.
                            size = min(20 * ceil((chatRooms.size / 20f)).toInt(), 80)
                        }
                    } else {
                        fetchState.value =
                            if (chatRooms.isEmpty()) ListState.LOADING else ListState.MORE_LOADING
                    }
                    var reachedLastPage = false

                    repository.fetchMyChatRooms(pageIndex, size, {
                        if (it != null) {
                            val totalRecord = it.totalRecords
                            // A null or zero total counts as no data. The list and roomCount keep
                            // their old values.
                            if (it.totalRecords != null && totalRecord != 0) {
                                roomCount.value = totalRecord ?: 0
                                // A zero cursor means this is the first page or a refresh, so the
                                // old rooms are dropped before the new ones are appended.
                                if (pageIndex == 0) {
                                    chatRooms.clear()
                                }
                                val roomList = it.userChatrooms
                                if (roomList != null) {
                                    // An empty page marks the end, and doAtLast then switches the
                                    // state to END_OF_PAGES instead of IDLE.
                                    if (roomList.isEmpty()) {
                                        // reached last page
                                        reachedLastPage = true
                                    } else {
                                        // pageIndex is a cursor, not a page number. The next
                                        // request continues after the latestMessageId of the last
                                        // room received, and 0 means start from the top.
                                        pageIndex = roomList.last().latestMessageId ?: 0
                                        addChatRooms(roomList)
                                    }
                                }
                            } else {
                                noDataEvent.invoke()
                            }
                        }
                    }, { statusCode ->
                        statusCode?.let {
                            dialogState.value = DialogData(
                                messageWithArg = Pair(R.string.error_status_code_message, " $it"),
                                onConfirm = { HanaEvent.moveToLogin() }
                            )
                        }
                    }, {
                        dialogState.value = DialogData(
                            title = R.string.server_error_message,
                            onConfirm = { HanaEvent.moveToLogin() }
                        )
                    }, {
                        loading2.value = false
                        fetchState.value =
                            if (reachedLastPage) ListState.END_OF_PAGES else ListState.IDLE
                    })
                }
            }
        }
    }

    fun getSingleChatRooms(roomId: Int, roomName: String, listener: ((isNotEmpty: Boolean) -> Unit)? = null) {
        // This flag keeps a second single-room fetch from starting while one is still running.
        if (!refreshing) {
            refreshing = true
            viewModelScope.launch(Dispatchers.IO) {
                singleRoomState.value = if(participants.isEmpty()) ListState.LOADING else ListState.MORE_LOADING
                if (authUserRepository.isSessionValid()) {
                    // when the fetch occur on user scroll one of the key parameter is latest Message id
                    // of the last participant space instances otherwise 0
                    val lastMessageId = if(participants.isEmpty()) 0 else participants.last().latestMessageId
                    val userSingleChatRooms = repository.getMySingleChatRooms(roomId, 20, lastMessageId)

                    if (userSingleChatRooms != null) {
                        // A zero cursor means a first page, so the previous participants are
                        // replaced rather than extended.
                        if (lastMessageId == 0) participants.clear()
                        this@ParticipatingChatListViewModel.roomName.value = roomName
                        participants.addAll(userSingleChatRooms)
                    } else {
                        dialogState.value = DialogData(
                            title = R.string.server_error_message,
                            onConfirm = { HanaEvent.moveToLogin() }
                        )
                    }
                    refreshing = false
                    singleRoomState.value = ListState.IDLE
                    listener?.invoke(participants.isNotEmpty())
                } else {
                    HanaEvent.moveToLogin()
                }
            }
        }
    }

    private fun notifyIfRoomRemoved(removedRoom: ChatRoom) {
        participants.forEach {
            if(it.parentRoomId == removedRoom.roomId) {
                onRoomRemovedListener?.invoke()
                // The return stops the loop after the first match, so the listener runs at most
                // once per removal.
                return
            }
        }
    }

    fun loadOrRefresh() {
        // The first call loads normally. Later calls refresh with loadAll so that the number of
        // rooms already loaded is fetched again.
        if (!hasLoaded)
            fetchParticipatingChatList()
        else
            fetchParticipatingChatList(true, true)
        hasLoaded = true
    }

    //Add (condition to avoid duplicate room addition in the list)
    private fun isSameChatRoom(otherRoom: ChatRoom, room: ChatRoom): Boolean  = room.roomId == otherRoom.roomId
    /**
     * Malformed JSON throws here. The only caller catches it.
     */
    private fun parseChatRoom(event: AcknowledgementEvent): ChatRoom? {
        val stringData = event.getStringOrDefault("STR_DATA", "")
        FileLogger.logVerbose(stringData)
        return Gson().fromJson(stringData, ChatRoom::class.java)
    }

    private fun markMessageRead(event: AcknowledgementEvent) {
        event.getStringOrDefault("STR_DATA", "").toIntOrNull()
            ?.let { roomId ->
                participants.firstOrNull { it.roomId == roomId }
                    ?.let { participant ->
                        val indexOf = participants.indexOf(participant)
                        // A copy is stored so the state list sees an element change.
                        participants[indexOf] = participant.copy(unreadMessageCount = 0)
                    }
            }
    }

    private fun removeChatRoom(parentRoom: ChatRoom) {
        // removeIf is true only if a matching room was found. Only then is the count decremented
        // and the cursor moved back to the new last room, or to 0 if none remain.
        if (chatRooms.removeIf { room -> isSameChatRoom(room, parentRoom) }) {
            roomCount.value -= 1
            pageIndex = chatRooms.lastOrNull()?.latestMessageId ?: 0
        }
    }

    fun trackJoinListClick(title: String?) {
        AnalyticsTracker.trackEvent("/native/openchat/joinlist",
            ScreenId.PRIVATECHAT_VIEW_CLICK.key, mutableMapOf("chatRoomTitle" to (title ?: "")))
    }

    // Handle ROOM_ACKNOWLEDGEMENT
    private fun handleRoomAcknowledgement(event: AcknowledgementEvent) {
        try {
            // Single-chatroom updates are applied only while a participant list is loaded.
            // Otherwise they are dropped.
            if (isSingleChatRoomEvent(event)) {
                val stringData = event.getStringOrDefault("STR_DATA", "")
                if (participants.isNotEmpty()) {
                    val chatRoomResponse = Gson().fromJson(stringData, ChatRoomResponse::class.java)
                    val searchingRoomId = chatRoomResponse.roomId ?: return
                    val index = participants.indexOfFirst { participant ->
                        participant.roomId == searchingRoomId
                    }

                    if (index >= 0) {
                        val updatedChatRoom = chatRoomResponse.mergeIntoGroupEntity(participants[index])
                        // A room already at the top is replaced in place, and any other room is
                        // moved to the top.
                        if (index == 0) participants[0] = updatedChatRoom
                        else {
                            participants.removeAt(index)
                            participants.add(0, updatedChatRoom)
                        }
                    } else {
                        participants.add(0, chatRoomResponse.toGroupEntity())
                    }
                }
            } else {
                // Any existing room with the same id is removed first, so the updated room appears
                // once, at the top.
                parseChatRoom(event)?.let { newChatRoomInfo ->
                    chatRooms.removeIf { room -> isSameChatRoom(room, newChatRoomInfo) }
                    addChatRooms(listOf(newChatRoomInfo), true)
                }
            }
        } catch (e: Exception) {
            // A malformed payload is logged and ignored, and the lists stay as they were.
            FileLogger.logInfo(e.stackTraceToString())
        }
    }

    // Update the relevant the last message/display message
    private fun updateRoomLastMessage(chatRoom: ChatRoom?, isOwnMessage: Boolean, lastMessage: String) {
        chatRoom?.let {
            // The unread count grows only for other users' messages. The room is changed in place,
            // so callers pass a copy.
            if (!isOwnMessage) chatRoom.unreadMessageCount = (chatRoom.unreadMessageCount?.plus(1) ?: 0)
            chatRoom.latestMessage = lastMessage
        }
    }

    /**
     * Returns a copy of the single chatroom with the given last message; the unread count
     * grows for others' messages unless that chatroom is the one currently open.
     * **/
    private fun updateParticipantMessage(participant: UserSingleChatRoomEntity?, isOwnMessage: Boolean, lastMessage: String): UserSingleChatRoomEntity? {
        return participant?.copy(
            unreadMessageCount = if (!isOwnMessage && participant.roomId.toString() != openChatPreference.roomId) participant.unreadMessageCount + 1 else participant.unreadMessageCount,
            latestMessage = lastMessage
        )
    }

    private fun addChatRooms(userChatroomsList: List<ChatRoom>, isReceived: Boolean = false) {
        if (isReceived) {
            chatRooms.addAll(0, userChatroomsList)
        } else {
            chatRooms.addAll(userChatroomsList)
        }
    }

    fun onWithdrawalReceived() {
        resetPageIndex()
        fetchParticipatingChatList(true)
    }
    
    /**
     * Events run on the main thread because they change the Compose state lists directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AcknowledgementEvent) {
        when (event.type) {
            AcknowledgementEvent.AcknowledgementType.ACKNOWLEDGEMENT -> handleAcknowledgement(event)
            AcknowledgementEvent.AcknowledgementType.ROOM_ACKNOWLEDGEMENT -> handleRoomAcknowledgement(event)
            AcknowledgementEvent.AcknowledgementType.WITHDRAWAL_ACKNOWLEDGEMENT -> onWithdrawalReceived()
            AcknowledgementEvent.AcknowledgementType.READ_MESSAGE -> markMessageRead(event)
        }
    }

    private fun handleAcknowledgement(event: AcknowledgementEvent) {
        val stringData = event.getStringOrDefault("STR_DATA", "")
        FileLogger.logVerbose(stringData)
        // Only a JSON object payload is handled, and any other value is ignored.
        if (JSONTokener(stringData).nextValue() is JSONObject) {
            val jsonObject = JSONObject(stringData)
            // Reported messages leave the list unchanged.
            if (jsonObject.optBoolean("is_reported", false)) return

            val userId = jsonObject.optString("user_id")
            val isMyOwnMessage = openChatPreference.id == userId
            val isSingleChatroom = jsonObject.optString("is_single_chatroom", "").isYes()
            var needRefreshListToTheTop = true
            val searchingRoomId = jsonObject.optInt("room_id", 0)
            val chatRoom = chatRooms.firstOrNull { it.roomId == searchingRoomId }
            // This is a copy stamped with the server-adjusted time. The original stays in the list
            // so it can be removed by identity when the copy goes to the top.
            val updatedChatRoom =
                chatRoom?.copy(roomRecentTimestamp = ServerClock.currentTimeMillisWithOffset().toString())
            //For single chat room
            val participant = participants.firstOrNull { participant -> participant.roomId == jsonObject.optInt("room_id", 0) }
            var singleChatRoom = participant?.copy(roomRecentTimestamp = ServerClock.currentTimeMillisWithOffset().toString())
            val roomId = jsonObject.optInt("room_id")
            val parentRoomId = jsonObject.optInt("parent_room_id", 0)
            val contentMsg = jsonObject.optString("message")
            val contentType = ContentType.fromValue(jsonObject.optString("content_type"))
            when (contentType) {
                ContentType.TEXT -> {
                    if (isSingleChatroom) {
                        singleChatRoom = updateParticipantMessage(singleChatRoom, isMyOwnMessage, contentMsg )
                    } else {
                        updateRoomLastMessage(updatedChatRoom, isMyOwnMessage, contentMsg)
                    }
                }
                ContentType.IMAGE,
                ContentType.VIDEO,
                ContentType.EMOTICON -> {
                    if (isSingleChatroom) {
                        singleChatRoom = updateParticipantMessage(singleChatRoom, isMyOwnMessage, contentType.latestMessage )
                    } else {
                        updateRoomLastMessage(updatedChatRoom, isMyOwnMessage, contentType.latestMessage)
                    }
                }
                ContentType.INFO,
                ContentType.NOTICE -> updateRoomLastMessage(updatedChatRoom, true, contentType.latestMessage)
                ContentType.JOIN -> {
                    updatedChatRoom?.roomUsersCount = updatedChatRoom?.roomUsersCount?.plus(1)
                    updatedChatRoom?.latestMessage = contentType.latestMessage
                }
                ContentType.LEFT,
                ContentType.LEAVE -> {
                    if (updatedChatRoom != null) {
                        if (isMyOwnMessage) {
                            // Leaving a room yourself removes it instead of moving it up. The
                            // listener fires if the loaded participants belong to that room.
                            removeChatRoom(updatedChatRoom)
                            notifyIfRoomRemoved(updatedChatRoom)
                            needRefreshListToTheTop = false
                        } else {
                            updatedChatRoom.roomUsersCount = updatedChatRoom.roomUsersCount?.minus(1) ?: 0
                            updatedChatRoom.latestMessage = contentType.latestMessage
                        }
                    }
                }
                else -> needRefreshListToTheTop = false
            }
            if (needRefreshListToTheTop) {
                if (isSingleChatroom) {
                    if (singleChatRoom != null) {
                        // A room already first is replaced in place, and any other room is moved
                        // to the top.
                        if (participants.indexOf(participant) == 0) participants[0] = singleChatRoom
                        else {
                            participants.remove(participant)
                            participants.add(0, singleChatRoom)
                        }
                    } else if (participants.isNotEmpty() && participants.firstOrNull()?.parentRoomId == parentRoomId) {
                        sendRoomDetailsSingle(roomId)
                    }
                    // The parent room's details are requested for every single-chatroom message,
                    // so the parent entry is refreshed too.
                    sendRoomDetails(parentRoomId)
                } else if (updatedChatRoom != null) {
                    if (chatRoom != null) {
                        chatRooms.remove(chatRoom)
                    }
                    chatRooms.add(0, updatedChatRoom)
                } else {
                    // A room not yet in the list is requested from the server instead of being
                    // built from this message.
                    sendRoomDetails(roomId)
                }
            }
        }
    }

    private fun isSingleChatRoomEvent(event: AcknowledgementEvent): Boolean {
        // The JSONObject constructor throws on a non-object payload, which the calling try block
        // catches.
        val jsonObject = JSONObject(event.getStringOrDefault("STR_DATA", ""))
        return jsonObject.optString("is_single_chatroom", "").isYes()
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }

    /**
     * DEFAULT is the state before any load. END_OF_PAGES blocks further paging until a refresh.
     */
    enum class ListState {
        DEFAULT,
        LOADING,
        IDLE,
        MORE_LOADING,
        REFRESHING,
        END_OF_PAGES
    }
}
