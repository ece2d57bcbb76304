/*
 * Holds the member list and notification setting from a Gson-decoded chat room member response,
 * exposed only through getters and setters.
 */
package chatroom

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class ChatRoomMemberResponse (
    @SerializedName("members_list") private var membersList: ArrayList<Members> = ArrayList<Members>(),
    @SerializedName("is_enable_notification") private var isEnableNotification: String
) {
    fun getMembers(): ArrayList<Members> {
        return this.membersList
    }

    /**
     * The setting stays as the raw JSON string, not a Boolean, so callers compare its text.
     */
    fun getNotificationEnabled(): String {
        return this.isEnableNotification
    }

    fun setNotificationEnabled(value: String) {
        this.isEnableNotification = value
    }

    fun setMembers(value: ArrayList<Members>) {
        this.membersList = value
    }
}
