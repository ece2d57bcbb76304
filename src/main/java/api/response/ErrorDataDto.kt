/*
 * Holds an error body that Gson reads from the "message", "name" and "code" keys, each exposed
 * through a getter.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class ErrorDataDto(
    @SerializedName("message")
    private val message: String = "",
    @SerializedName("name")
    private val name: String? = "",
    @SerializedName("code")
    private val code: String? = "",
) {

    /**
     * Code and name are typed nullable, unlike message, so callers must handle null.
     */
    fun getErrorCode(): String? {
        return code
    }

    fun getErrorMessage(): String {
        return message
    }

    fun getErrorName(): String? {
        return name
    }

}
