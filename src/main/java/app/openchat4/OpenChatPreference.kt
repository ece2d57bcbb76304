/*
 * Wraps two private SharedPreferences files: a default file for user and room fields, keyboard
 * height and per-room notification IDs, and an offline file holding message lists as JSON strings,
 * one per key. Each accessor reopens its file by name and writes with apply, so changes show in
 * memory at once while the disk write is asynchronous. Message lists go in through saveMessageList
 * and come out through getMessageList or removeMessage, which parses them with Gson via
 * OpenChatMessageListType. markMessagesAsOffline rewrites them in place as text.
 */
package app.openchat4

import android.content.Context
import chatroom.MessageData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cylevo.dotcom.R
import dagger.hilt.android.qualifiers.ApplicationContext
import app.util.FileLogger
import errors.ExceptionUtils
import java.lang.reflect.Type
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class OpenChatPreference @Inject constructor(
    @ApplicationContext private val context: Context
) {

    companion object {
        const val OFFLINE_MESSAGE_PREFERENCES_NAME = "offline_chat_message_preferences"
        const val PREFERENCES_NAME = "default_preferences"
        const val KEY_ROOM_ID = "roomId"
        const val KEY_ID = "id"
        const val KEY_NAME = "name"
        const val KEY_SOFT_KEYBOARD_HEIGHT = "SoftKeyboardHeight"
    }

    /**
     * Clears only the default file, so offline message lists survive. Per-room notification IDs
     * live in that same default file and are removed.
     */
    fun clearAll() {
        val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        preferences.edit().clear().apply()
    }

    fun commitPreferences() {
        val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        preferences.edit().commit()
    }

    /**
     * Parses the stored list, drops the first entry whose localConversationId matches, and writes
     * the list back. When nothing matches, the list is rewritten unchanged; an empty or missing
     * value is left alone. Parse errors are logged, not thrown.
     */
    fun removeMessage(key: String, messageData: MessageData) {
        val preferences =
            context.getSharedPreferences(OFFLINE_MESSAGE_PREFERENCES_NAME, Context.MODE_PRIVATE)
        val chatMessages = preferences.getString(key, "")
        if (chatMessages?.isNotEmpty() == true) {
            try {
                val type: Type = OpenChatMessageListType().type
                val chatList: ArrayList<MessageData?> =
                    Gson().fromJson(chatMessages, type)
                var found: MessageData? = null
                for (message in chatList) {
                    if (message!!.localConversationId == messageData.localConversationId) {
                        found = message
                        break
                    }
                }
                chatList.remove(found)
                val json = Gson().toJson(chatList)
                preferences.edit().putString(key, json).apply()
            } catch (e: Exception) {
                FileLogger.logTrace(ExceptionUtils.getStackTraceString(e))
            }
        }
    }

    /**
     * Room IDs are used directly as keys in the default file, beside the fixed keys. An absent
     * room yields an empty string.
     */
    fun getNotificationIds(roomID: String): String {
        val preferences =
            context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        return preferences.getString(roomID, "").orEmpty()
    }

    fun getMessageList(key: String): String {
        val preferences =
            context.getSharedPreferences(OFFLINE_MESSAGE_PREFERENCES_NAME, Context.MODE_PRIVATE)
        return preferences.getString(key, "").orEmpty()
    }

    /**
     * Only this property is synchronized, and unlike the others it defaults to "0" when unset.
     */
    @get:Synchronized
    @set:Synchronized
    var roomId: String
        get() {
            val preferences =
                context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            return preferences.getString(KEY_ROOM_ID, "0").orEmpty()
        }
        set(isLoggedIn) {
            val preferences =
                context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            preferences.edit().putString(KEY_ROOM_ID, isLoggedIn).apply()
        }

    /**
     * Defaults to 0 until a height is saved.
     */
    var softKeyboardHeight: Int
        get() {
            val preferences =
                context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            return preferences.getInt(KEY_SOFT_KEYBOARD_HEIGHT, 0)
        }
        set(height) {
            val preferences =
                context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            preferences.edit().putInt(KEY_SOFT_KEYBOARD_HEIGHT, height).apply()
        }

    var id: String
        get() {
            val preferences =
                context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            return preferences.getString(KEY_ID, "").orEmpty()
        }
        set(isLoggedIn) {
            val preferences =
                context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            preferences.edit().putString(KEY_ID, isLoggedIn).apply()
        }

    var name: String
        get() {
            val preferences =
                context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            return preferences.getString(KEY_NAME, "").orEmpty()
        }
        set(isLoggedIn) {
            val preferences =
                context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            preferences.edit().putString(KEY_NAME, isLoggedIn).apply()
        }

    // Marks stored offline messages as no longer loading and as offline
    fun markMessagesAsOffline() {
        val preferences =
            context.getSharedPreferences(OFFLINE_MESSAGE_PREFERENCES_NAME, Context.MODE_PRIVATE)
        val all = preferences.all
        // Keys are chosen by the offline_message_key_prefix resource followed by an underscore;
        // all other keys are left untouched.
        for (key in all.keys.filter { it.startsWith(context.getString(R.string.offline_message_key_prefix) + "_") }) {
            if (all[key].toString().isNotEmpty()) {
                // The replacement is textual, so it only matches flags written without spaces
                // around the colon, as Gson's default compact output does. Each key gets its own
                // apply.
                val updated = all[key].toString()
                    .replace("\"is_loading\":true", "\"is_loading\":false")
                    .replace("\"is_offline\":false", "\"is_offline\":true")
                preferences.edit().putString(key, updated).apply()
            }
        }
    }

    /**
     * Overwrites any earlier IDs for the room; the format of the string is left to the caller.
     */
    fun setNotificationIds(roomID: String, notificationIDs: String) {
        val preferences =
            context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        preferences.edit().putString(roomID, notificationIDs).apply()
    }

    fun saveMessageList(key: String, messageListJson: String) {
        val preferences =
            context.getSharedPreferences(OFFLINE_MESSAGE_PREFERENCES_NAME, Context.MODE_PRIVATE)
        preferences.edit().putString(key, messageListJson).apply()
    }

    /**
     * Subclassing TypeToken keeps the generic list type at runtime, so Gson can build MessageData
     * elements instead of maps.
     */
    class OpenChatMessageListType : TypeToken<ArrayList<MessageData?>?>()
}
