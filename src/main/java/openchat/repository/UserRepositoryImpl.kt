/*
 * Wraps the gateway travel API for member operations: refreshing the signed-in member, loading a
 * feed profile, posting one agreement flag and changing the nickname. A successful member refresh
 * or nickname change is copied into UserLocalDataSource, so local user state follows the server.
 * Each call builds a fresh parameter map. Failures in refreshMyMember, postAgreement and
 * updateNickName are logged through FileLogger and turned into null, nothing or a false result.
 * fetchFeedProfile does not catch exceptions, so they reach its caller.
 */
package openchat.repository

import agreement.RequestMemberMeData
import api.NetworkResult
import api.TravelApiService
import api.response.DataWrapper
import api.response.ErrorDataDto
import app.auth2.UserLocalDataSource
import app.auth3.ResponseAuth
import app.auth3.toUserEntity
import app.di.NetworkModule.GatewayQualifier
import app.util.FileLogger
import chatroom.LandmarkRecommendation
import com.google.gson.reflect.TypeToken
import common.extension.fromJsonOfType
import dagger.Lazy
import javax.inject.Inject
import retrofit2.Response

class UserRepositoryImpl @Inject constructor(
    @GatewayQualifier private val apiService: Lazy<TravelApiService>,
    private val userLocalDataSource: UserLocalDataSource,
) : UserRepository {

    override suspend fun refreshMyMember(): Response<DataWrapper<ResponseAuth>>? {
        val request = RequestMemberMeData()
        val params = HashMap<String, Any>()
        params["extend"] = request.extend
        params["fresh"] = request.fresh
        // Any exception yields null after its message is logged. A non-null response is returned
        // as it is, even when it is unsuccessful.
        return try {
            apiService.get().getMyMember(params).apply {
                // Cache the signed-in member locally when the response carries one
                this?.body()?.payload?.let {
                    userLocalDataSource.setUser(it.toUserEntity())
                }
            }
        } catch (e: Exception) {
            FileLogger.logVerbose(e.localizedMessage)
            null
        }
    }

    override suspend fun fetchFeedProfile(target: String): LandmarkRecommendation? {
        val params = HashMap<String, String>()
        params["custNum"] = target
        val result = apiService.get().getFeedProfile(params)
        // Only a Success result yields the payload; every other NetworkResult case maps to null.
        return when (result) {
            is NetworkResult.Success -> result.data.payload
            else -> null
        }
    }

    override suspend fun postAgreement(userState: String, isChecked: Boolean) {
        try {
            val params = HashMap<String, Any>()
            // Sends a single {userState: isChecked} entry under channel code 11. The response is
            // discarded, so callers cannot tell whether the agreement was saved.
            params["channelCode"] = 11
            val agreements = HashMap<String, Boolean>()
            agreements[userState] = isChecked
            params["agreements"] = agreements
            apiService.get().postAgreement(params)
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
        }
    }

    override suspend fun updateNickName(nickName: String): Triple<Boolean, String?, String?> {
        try {
            val params = HashMap<String, Any>()
            params["nickName"] = nickName
            params["channelCode"] = 26
            val response = apiService.get().updateNickName(params)
            // The local nickname changes only after the server accepts the new one.
            if (response.isSuccessful) {
                userLocalDataSource.setNickname(nickName)
                return Triple(true, null, null)
            } else if (null != response.errorBody()) {
                // Failure details are parsed from the error body
                val type = object : TypeToken<DataWrapper<ErrorDataDto>>() {}.type
                val errorWrapper = response.errorBody()?.string()?.let { json ->
                    json.fromJsonOfType<DataWrapper<ErrorDataDto>>(type)
                }
                // The code and message are null when the parsed wrapper or its payload is absent.
                return Triple(
                    false,
                    errorWrapper?.payload?.getErrorCode(),
                    errorWrapper?.payload?.getErrorMessage()
                )
            }
            return Triple(false, null, null)
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
        }
        // Reached only after an exception, and gives the same (false, null, null) as an
        // unsuccessful response with no error body.
        return Triple(false, null, null)
    }
}
