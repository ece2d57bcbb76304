package api.response

import Kc.c_2

/**
 * name and code may be null despite empty defaults; callers must check both.
 */
data class ErrorDataDto(
    @c_2("message")
    private val message: String = "",
    @c_2("name")
    private val name: String? = "",
    @c_2("code")
    private val code: String? = "",
) {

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
