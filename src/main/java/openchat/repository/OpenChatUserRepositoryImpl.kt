/*
 * User and device repository for open chat. It logs in with account fields from AuthApi, registers
 * and unregisters this device by its identifier, and reads the unread message total. Every call
 * goes through the lazily provided open chat API. Each failure is logged to FileLogger as a stack
 * trace and then turned into null, turned into an error response, or swallowed rather than thrown.
 */
package openchat.repository

import app.di.NetworkModule
import app.openchat.push.OpenChatApi
import dagger.Lazy
import app.repository.AuthApi
import app.util.FileLogger
import chatroom.LoginResponse
import chat.DeviceRegistrationResponse
import com.cylevo.dotcom.AppGlobals
import common.extension.booleanToYn
import javax.inject.Inject
import retrofit2.HttpException
import retrofit2.Response

class OpenChatUserRepositoryImpl @Inject constructor(
    @NetworkModule.OpenChatQualifier private val apiService: Lazy<OpenChatApi>,
    private val authUserRepository: AuthApi
) : OpenChatUserRepository {

    private val PLATFORM: String = "android"

    /**
     * 디바이스 고유 식별자를 반환합니다.
     */
    fun getDeviceIdentifier(): String = AppGlobals.uuid

    override suspend fun fetchUnreadMessageCount(): String? {
        return try {
            val userId = apiService.get().getUnreadMessageCount()
            // Reads total_unread_message_count from the body map and returns it as text, so a
            // missing body or a missing key gives null.
            userId.body()?.get("total_unread_message_count")?.toString()
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
            null
        }
    }

    override suspend fun login(): Response<LoginResponse>? = try {
        apiService.get().login(
            authUserRepository.email,
            authUserRepository.userName,
            authUserRepository.deviceName,
            getDeviceIdentifier(),
            authUserRepository.isDebugMode.booleanToYn(),
            authUserRepository.isRegistered.booleanToYn(),
            authUserRepository.isGuest.booleanToYn()
        )
    } catch (apiException: HttpException) {
        FileLogger.logTrace(apiException.stackTraceToString())
        // An HttpException yields its error response instead of null, letting the caller see the
        // status; any other exception yields null.
        apiException.response() as Response<LoginResponse>?
    } catch (e: Exception) {
        FileLogger.logTrace(e.stackTraceToString())
        null
    }

    override suspend fun registerDevice(name: String): Response<DeviceRegistrationResponse>? = try {
        // Sends the device identifier, the fixed platform string and a fixed literal along with
        // the given name.
        apiService.get().registerDevice(getDeviceIdentifier(), PLATFORM, name, "11.11.0")
    } catch (e: Exception) {
        FileLogger.logTrace(e.stackTraceToString())
        null
    }

    override suspend fun deleteDeviceToken() {
        try {
            apiService.get().deleteDeviceToken(getDeviceIdentifier())
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
        }
    }
}
