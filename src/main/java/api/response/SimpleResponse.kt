package api.response

import Kc.c_2

/**
 * No defaults here; message may be null regardless of success.
 */
data class SimpleResponse(
    @c_2("message")
    private val message: String?,
    @c_2("success")
    private val success: Boolean
) {

    fun getMessageText(): String? {
        return message
    }

    fun isSuccessful(): Boolean {
        return success
    }

}
