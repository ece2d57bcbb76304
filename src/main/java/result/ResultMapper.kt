/*
 * Retrofit Response extensions: a success keeps its status code and gets its body mapped, while a
 * failure is rebuilt as an error response of the new type.
 */
package result

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

fun <T, R> Response<T>.mapSuccess(
    mapper: (T) -> R
): Response<R> {
    return if (isSuccessful) {
        // A null body stays null, because the mapper runs only on a non-null body.
        Response.success(
            code(),
            body()?.let(mapper)
        )
    } else {
        propagateError()
    }
}


fun <R> Response<*>.propagateError(): Response<R> {
    // Used when errorBody() is null, since Response.error needs a non-null body.
    val emptyBody = "".toResponseBody("application/json".toMediaTypeOrNull())
    return Response.error(
        this.errorBody() ?: emptyBody,
        this.raw()
    )
}
