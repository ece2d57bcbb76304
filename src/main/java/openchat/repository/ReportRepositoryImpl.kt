/*
 * Sends a report about either a message or a user and wraps the outcome in a Result. Success needs
 * both an HTTP success and a body whose success flag is true. Otherwise the error body is parsed
 * into an ErrorModel, whose message is joined with the status code.
 */
package openchat.repository

import app.openchat.push.OpenChatApi
import com.google.gson.Gson
import app.constant.OpenChatConstants
import dagger.Lazy
import app.di.NetworkModule
import javax.inject.Inject
import chatroom.ErrorModel

class ReportRepositoryImpl @Inject constructor(
    @NetworkModule.OpenChatQualifier private val apiService: Lazy<OpenChatApi>
) : ReportRepository {
    override suspend fun report(reportType: OpenChatConstants.ReportType, params: Map<String, String>): Result<String?> {
        try {
            val response = when (reportType) {
                OpenChatConstants.ReportType.MESSAGE -> apiService.get().reportMessage(params)
                else -> apiService.get().reportUser(params)
            }
            return if (response.isSuccessful && response.body()?.success == true) {
                Result.success(null)
            } else {
                @Suppress("USELESS_ELVIS_RIGHT_NULL")
                val errorMsg = response.errorBody()?.string() ?: ""
                val errorModel = Gson().fromJson(errorMsg, ErrorModel::class.java)
                // For example, an error message X with status 400 gives "X (400)".
                Result.failure(Exception("${errorModel.errorMessageValue} (${response.code()})"))
            }
        } catch (e: Exception) {
            // Any thrown exception, including one raised while reading or parsing the error body,
            // yields a failure carrying no message.
            return Result.failure(Exception())
        }
    }
}
