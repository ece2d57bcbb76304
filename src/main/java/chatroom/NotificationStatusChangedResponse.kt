/*
 * Holds a Gson-decoded response in which the notification flag arrives as a String, not a Boolean.
 */
package chatroom

import com.google.gson.annotations.SerializedName

data class NotificationStatusChangedResponse(
	@SerializedName("success") var success: Boolean,
	@SerializedName("roomId") var roomId: Int,
	@SerializedName("is_enable_notification") var is_enable_notification: String,
	@SerializedName("message") var message: String
)
