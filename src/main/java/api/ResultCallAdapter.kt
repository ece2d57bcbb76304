/*
 * Makes Retrofit deserialize bodies as the inner success type, then wraps each call in
 * NetworkResponseCall so callers get Call<NetworkResult<T>>, sharing the lazily resolved auth
 * remote source.
 */
package api

import app.auth2.AuthRemoteDataSource
import dagger.Lazy
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

/**
 * Result 래퍼 타입을 반환하는 API 호출을 위한 CallAdapter
 */
class ResultCallAdapter<T>(
    private val successType: Type,
    private val authRemoteDataSource: Lazy<AuthRemoteDataSource>
) : CallAdapter<T, Call<NetworkResult<T>>> {

    override fun responseType(): Type = successType

    override fun adapt(call: Call<T>): Call<NetworkResult<T>> {
        return NetworkResponseCall(call, authRemoteDataSource)
    }
}
