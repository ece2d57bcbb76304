package app.auth3

import retrofit2.Response

/**
 * 네트워크 요청 결과 모델
 *
 * 네트워크 요청 성공/실패를 하나의 클래스를 이용하여 일관되게 표시하기 위한 목적으로 사용
 */
sealed class Result2<out T> {
    data class Success<out T>(val data: T) : Result2<T>()

    data class NetworkError<out T>(val exception: Exception) : Result2<T>()

    /**
     * errorData is nullable; response is always present.
     */
    data class ServerError<out T>(val response: Response<*>, val errorData: ResponseLoginError?) : Result2<T>()
}
