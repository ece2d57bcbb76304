/*
 * Minimal result body read by Gson: a success flag plus an optional message, both behind getters.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class SimpleResponse(
    @SerializedName("message")
    private val message: String?,
    @SerializedName("success")
    private val success: Boolean
) {

    fun getMessageText(): String? {
        return message
    }

    fun isSuccessful(): Boolean {
        return success
    }

}
