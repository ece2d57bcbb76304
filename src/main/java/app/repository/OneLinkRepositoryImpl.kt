/*
 * Asks the gateway API to create a OneLink for a deep-link value and returns the response body as
 * OneLinkData. A thrown exception, a null response and a non-success status all end as null.
 */
package app.repository

import api.TravelApiService
import app.constant.ChatShareType
import app.di.NetworkModule.GatewayQualifier
import app.onelink.OneLinkData
import dagger.Lazy
import javax.inject.Inject

class OneLinkRepositoryImpl @Inject constructor(
    @GatewayQualifier private val apiService: Lazy<TravelApiService>
) : OneLinkRepository {
    override suspend fun createOneLink(
        deepLinkValue: String,
        pid: ChatShareType.Pid,
        channel: ChatShareType.Channel,
        c: String?
    ): OneLinkData? {
        return runCatching {
            // The "c" entry carries the c argument, or channel.value when c is null.
            val jsonObj =
                hashMapOf(
                    "pid" to pid.value,
                    "c" to (c ?: channel.value),
                    "deepLinkValue" to deepLinkValue
                )
            // The request body wraps these three fields in one object under the "data" key.
            apiService.get().postOnelink(hashMapOf<String, Any>("data" to jsonObj))?.let { resp ->
                if (resp.isSuccessful) {
                    resp.body()
                } else {
                    null
                }
            }
        }.getOrNull()
    }
}
