/*
 * Reads error text from either error_message or message; serializing always writes error_message.
 */
package chatroom

import com.google.gson.annotations.SerializedName

data class ErrorModel(
    @SerializedName(value = "error_message", alternate = ["message"])
    val errorMessageValue: String,
) {
    /**
     * Labels the value errorMessage rather than its property name.
     */
    override fun toString(): String {
        return "ErrorModel(errorMessage=$errorMessageValue)"
    }
}
