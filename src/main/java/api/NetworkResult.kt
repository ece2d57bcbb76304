/*
 * Sealed outcome of a call: a decoded body, a server error with the raw body and status code, or a
 * transport exception; errors use Nothing, so they fit any NetworkResult<R>.
 */
package api

sealed class NetworkResult<out R> {
    data class Success<out T>(val data: T) : NetworkResult<T>()
    data class ServerError(val errorBody: String?, val code: Int, val parsedError: Any? = null) : NetworkResult<Nothing>()
    data class NetworkError(val error: Throwable) : NetworkResult<Nothing>()

    companion object {
        const val HTTP_NOT_MODIFIED = 304
        // Define a unique code for 401 Unauthorized
        const val HTTP_CUSTOM_UNAUTHORIZED = 601
    }
}
