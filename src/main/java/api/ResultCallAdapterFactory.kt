/*
 * Retrofit asks this factory about each service method's return type. It claims only
 * Call<NetworkResult<X>>, extracts X and builds a ResultCallAdapter for it. For any other type it
 * returns null, so Retrofit moves on to its next registered factory.
 */
package api

import app.auth2.AuthRemoteDataSource
import dagger.Lazy
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Result 래퍼를 지원하는 CallAdapter Factory
 */
class ResultCallAdapterFactory(
    private val authRemoteDataSource: Lazy<AuthRemoteDataSource>
) : CallAdapter.Factory() {

    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        // Call<T> 체크
        if (getRawType(returnType) != Call::class.java) return null

        // Call<T>의 T 타입 가져오기
        val callType = returnType as? ParameterizedType ?: return null
        // For Call<NetworkResult<User>> this yields NetworkResult<User>, and the step below
        // extracts User.
        val responseType = getParameterUpperBound(0, callType)

        // Call<Result<T>>인지 체크
        if (getRawType(responseType) != NetworkResult::class.java) return null

        // Result<T>의 T 타입 가져오기
        val resultType = getParameterUpperBound(0, responseType as ParameterizedType)

        // The adapter is typed as Any because only resultType steers body conversion.
        return ResultCallAdapter<Any>(resultType, authRemoteDataSource)
    }
}
