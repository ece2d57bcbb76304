/*
 * Keeps the chat session in step with the app's login state and relays socket events to local
 * storage and app-wide events. An init block collects the login-state flow on an IO coroutine:
 * true runs login(), false runs logout(), which deletes the device token and then clears
 * notifications and preferences. login() shares one request at a time, saves the returned user id
 * and name, and registers the push token once the request ends. registerHandlers() binds socket
 * events to private handlers; acknowledgement objects go through parseUser so the matching cached
 * message can be removed before the payload is rebroadcast through AcknowledgementEvent.
 */
package openchat

import android.app.NotificationManager
import android.content.Context
import app.city2.CheckCityNameEntity
import app.openchat4.OpenChatPreference
import app.openchat4.SocketManager
import app.repository.AuthApi
import app.util.FileLogger
import chatroom.LoginResponse
import chatroom.MessageData
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cylevo.dotcom.ResourceIds
import dagger.hilt.android.qualifiers.ApplicationContext
import event2.AcknowledgementEvent
import java.util.Calendar
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import retrofit2.Response
import openchat.repository.OpenChatUserRepository
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

@Singleton
class OpenChatServiceRepository @Inject constructor(@param:ApplicationContext private val context: Context, private val authUserRepository: AuthApi, private val openChatUserRepository: OpenChatUserRepository, private val openChatPreference: OpenChatPreference) {

    /**
     * Holds the current login request so that concurrent callers share one network call; it is
     * replaced only after it completes.
     */
    private var loginDeferred: Deferred<Response<LoginResponse>?>? = null

    var listener: CheckCityNameEntity? = null

    init {
        CoroutineScope(Dispatchers.IO).launch {
            // collectLatest cancels the previous handler when a new state arrives, but login() and
            // logout() only start their own coroutines, so work already launched keeps running.
            authUserRepository.observeLoginState().collectLatest { login ->
                FileLogger.logWarning("login state: $login")
                if (login) login() else onLoggedOut()
            }
        }
    }

    private fun onLoggedOut() {
        logout()
    }

    private fun onJoinMe(args: Array<Any>) {
        // The first socket argument must be a JSONObject, or the cast throws; the payload is
        // echoed back unchanged.
        val jsonObject = args[0] as JSONObject
        val socketManager = SocketManager
        if (socketManager.getOrCreateSocket().connected()) {
            socketManager.getOrCreateSocket().emit("joinMe", jsonObject)
        } else {
            // When disconnected, a reconnect is requested and the emit still follows straight
            // after it.
            socketManager.reconnectIfNeeded()
            socketManager.getOrCreateSocket().emit("joinMe", jsonObject)
        }
    }

    private fun onLeaveMe(args: Array<Any>) {
        val jsonObject = args[0] as JSONObject?

        val leaveData = JSONObject()
        // The outgoing payload carries only the room unique id; a null first argument returns
        // before anything is emitted, and a missing key makes getString throw.
        leaveData.put(context.getString(ResourceIds.StringIds.key_room_unique_id), (jsonObject ?: return).getString(context.getString(ResourceIds.StringIds.key_room_unique_id)))
        val socketManager = SocketManager
        if (socketManager.getOrCreateSocket().connected()) {
            socketManager.getOrCreateSocket().emit("leaveMe", leaveData)
        } else {
            socketManager.reconnectIfNeeded()
            socketManager.getOrCreateSocket().emit("leaveMe", leaveData)
        }
    }

    private fun onAcknowledge(args: Array<Any>) {

        FileLogger.logWarning(args[0].toString())

        try {

            // Parsing the string form decides the path: an object gets cache cleanup before being
            // forwarded, an array is forwarded as is, and any other value is ignored.
            val obj = JSONTokener(args[0].toString()).nextValue()

            if (obj is JSONObject) {

                val jsonObject = args[0] as JSONObject


                val message = parseUser(jsonObject)

                // Drop the acknowledged message from the locally cached list of this conversation
                val cacheConversation = "${context.getString(ResourceIds.StringIds.message_cache_prefix)}_${openChatPreference.id}_${message.groupId}"
                // The cache key joins the prefix, the own user id and the message's groupId, for
                // example user 42 and group g7 give prefix_42_g7.
                val arrayString = openChatPreference.getMessageList(cacheConversation)
                if (arrayString.isNotEmpty()) {
                    val notificationListType = object : TypeToken<ArrayList<MessageData>>() {}.type
                    val notificationList = Gson().fromJson<ArrayList<MessageData>>(arrayString, notificationListType)
                    // Only the first entry whose localConversationId equals the acknowledged one
                    // is removed; cached entries with a null id never match.
                    val notificationMessage = notificationList.firstOrNull {
                        it.localConversationId?.equals(message.localConversationId) == true
                    }
                    if (notificationMessage != null) {
                        notificationList.remove(notificationMessage)
                    }
                    // The list is written back even when nothing was removed.
                    openChatPreference.saveMessageList(cacheConversation, Gson().toJson(notificationList))
                }

                AcknowledgementEvent.send(AcknowledgementEvent.AcknowledgementType.ACKNOWLEDGEMENT, jsonObject.toString())
            } else if (obj is JSONArray) {
                AcknowledgementEvent.send(AcknowledgementEvent.AcknowledgementType.ACKNOWLEDGEMENT, obj.toString())
            }

        } catch (e: Exception) {
            // Any failure in parsing, cache handling or sending is logged and swallowed, so one
            // bad payload does not stop the listener.
            FileLogger.logTrace(e.stackTraceToString())
        }
    }

    private fun onRoomAcknowledge(args: Array<Any>) {
        FileLogger.logWarning(args[0].toString())
        // Room acknowledgements are forwarded as text without parsing or cache changes.
        AcknowledgementEvent.send(AcknowledgementEvent.AcknowledgementType.ROOM_ACKNOWLEDGEMENT, args[0].toString())
    }

    /**
     * Synchronized so that overlapping logouts do not interleave notification cancelling with
     * preference clearing.
     */
    @Synchronized
    fun clearSession() {
        try {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.cancelAll()
            openChatPreference.clearAll()
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
        }
    }

    fun login(): Deferred<Response<LoginResponse>?> {
        // A new request starts only when none exists or the previous one has finished, whether by
        // success, failure or cancellation; a running one is reused.
        if (loginDeferred == null || loginDeferred?.isCompleted == true) {
            loginDeferred = CoroutineScope(Dispatchers.IO).async {
                val response = openChatUserRepository.login()
                val chatUser = response?.body()
                // Preferences change only when the response has a body, so a failed response keeps
                // the earlier id and name.
                chatUser?.let {
                    openChatPreference.id = it.userId
                    openChatPreference.name = it.name
                    openChatPreference.commitPreferences()
                }

                return@async response
            }
            // Once the login request is done, hand the push token to the chat server
            CoroutineScope(Dispatchers.IO).launch {
                (loginDeferred)?.await()
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        return@addOnCompleteListener
                    }
                    val token = task.result
                    CoroutineScope(Dispatchers.IO).launch {
                        openChatUserRepository.registerDevice(token)
                    }
                }
            }
        }
        // The non-null assertion holds because the branch above assigns the field whenever it is
        // null or completed.
        return loginDeferred!!
    }

    fun logout() {
        CoroutineScope(Dispatchers.IO).launch {
            // The device token is deleted while the session still exists, and only then are
            // notifications and preferences cleared.
            openChatUserRepository.deleteDeviceToken()
            clearSession()
        }
    }

    fun parseUser(jsonObject: JSONObject): MessageData {
        val messageData = MessageData()
        // Missing keys fall back to defaults: empty strings, zero for numbers, "{}" for parentData
        // and emoticons, and "[]" for reactions.
        messageData.contentType = jsonObject.optString(context.getString(ResourceIds.StringIds.key_content_type), "")
        messageData.conversationId = jsonObject.optLong(context.getString(ResourceIds.StringIds.key_conversation_id), 0L)
        messageData.message = jsonObject.optString(context.getString(ResourceIds.StringIds.key_message_text), "")
        try {
            // Attachments are read only when contentType contains either attachment marker,
            // ignoring case, for example a type such as IMAGE_ATTACHMENT when the marker is
            // attachment.
            if (messageData.contentType.orEmpty().contains(context.getString(ResourceIds.StringIds.content_type_attachment), ignoreCase = true) || messageData.contentType.orEmpty().contains(context.getString(
                    ResourceIds.StringIds.content_type_attachment_alt), ignoreCase = true)) {
                messageData.attachments = jsonObject.optString(context.getString(ResourceIds.StringIds.key_attachments))
            }
            messageData.timestamp = jsonObject.optLong(context.getString(ResourceIds.StringIds.key_time_stamp), 0L)
        } catch (e: Exception) {
            // If anything in the attachment or timestamp step throws, the current time stands in
            // as the timestamp.
            messageData.timestamp = Calendar.getInstance().timeInMillis
            FileLogger.logTrace(e.stackTraceToString())
        }

        messageData.userId = jsonObject.optInt(context.getString(ResourceIds.StringIds.key_user_id), 0)
        messageData.userName = jsonObject.optString(context.getString(ResourceIds.StringIds.key_user_name), "")
        messageData.groupId = jsonObject.optString(context.getString(ResourceIds.StringIds.key_group_id), "")
        messageData.roomUniqueId = jsonObject.optString(context.getString(ResourceIds.StringIds.key_room_unique_id), "")

        messageData.localConversationId = jsonObject.optString(context.getString(ResourceIds.StringIds.key_local_conversation_id), "")

        messageData.parentDataString = jsonObject.optString("parentData", "{}")

        messageData.reactions = jsonObject.optString(context.getString(ResourceIds.StringIds.key_reactions), "[]")
        messageData.emoticons = jsonObject.optString(context.getString(ResourceIds.StringIds.key_emoticons), "{}")

        return messageData
    }

    fun registerHandlers() {
        val socketManager = SocketManager
        socketManager.getOrCreateSocket().on("joinMe") { args -> onJoinMe(args) }
        socketManager.getOrCreateSocket().on("leaveMe") { args -> onLeaveMe(args) }
        // Existing acknowledgement listeners are removed before new ones are added, so repeated
        // calls leave one listener for each of these two events.
        socketManager.getOrCreateSocket().off(context.getString(ResourceIds.StringIds.event_acknowledgement))
        socketManager.getOrCreateSocket().on(context.getString(ResourceIds.StringIds.event_acknowledgement)) { args -> onAcknowledge(args) }
        socketManager.getOrCreateSocket().off(context.getString(ResourceIds.StringIds.event_room_acknowledgement))
        socketManager.getOrCreateSocket().on(context.getString(ResourceIds.StringIds.event_room_acknowledgement)) { args -> onRoomAcknowledge(args) }
    }
}
