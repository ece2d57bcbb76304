/*
 * Gson-mapped response pairing a success flag with a message string.
 */
package chatroom

import com.google.gson.annotations.SerializedName

data class ReportResponse(
        @SerializedName("success")
        val success: Boolean,
        @SerializedName("message")
        val message: String
)
