/*
 * Fetches ad data for one ad unit over HTTP and turns the reply into a NestAdResponseState.
 * fetchDataInfo builds the request URL under a lock, records the request in an action log table,
 * then runs the connection inside a flow with a timeout. A 200 body is read, decoded and
 * classified; other status codes set an error code or throw. A thrown exception goes through
 * createErrorState and a missing result goes straight to reportError, which either reports the
 * failure with its action log to the connected session or deletes the log row.
 */
package app.utils

import android.content.Context
import app.adcache.ActionLogDao
import app.adcache.ActionLogEntity
import app.ads.AdRequest
import app.ads.AdsManager
import ads.VastModelResponse
import com.obleria.sdk.model.response.NestAdResponseState
import com.obleria.sdk.model.response.ObleRiaResponse
import com.obleria.sdk.room.ActionLogDatabase
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.exception.AdException
import app.exception.HttpException
import app.error.AdError
import app.error.ErrorCode
import network.DefaultHttpConnector
import network.DefaultAdUrlBuilder
import network.HttpConnector
import network.AdUrlBuilder
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.nio.charset.StandardCharsets

object AdDataFetcher {
    /**
     * Serializes writes to the shared AdsManager.obleRiaUserField together with URL building, so
     * two concurrent fetches cannot put one request's gender, id or age into the other's URL.
     */
    private val userFieldLock = Mutex()
    /**
     * Returns Success or InsufficientAds only when a 200 body decodes without a status and passes
     * the count checks; every other outcome becomes NestAdResponseState.Error.
     */
    suspend fun fetchDataInfo(
        context: Context,
        adUnitId: String,
        adPlacementId: List<String>?,
        adRequest: AdRequest,
        adCount: Int = 1,
        httpCall: HttpConnector = DefaultHttpConnector(),
        actionLogDao: ActionLogDao? = ActionLogDatabase.getDatabase(context)?.actionLogDao(),
        urlBuilder: AdUrlBuilder = DefaultAdUrlBuilder(),
    ): NestAdResponseState = withContext(AdDispatchers.io) {
        // Stays null unless a 200 body is classified as Success or InsufficientAds, and null sends
        // the call to reportError after the flow ends.
        var responseState: NestAdResponseState? = null
        val requestUrl = userFieldLock.withLock {
            val userField = AdsManager.obleRiaUserField
            userField.gender = adRequest.gender
            userField.customId = adRequest.publisherProvidedId
            userField.age = adRequest.age
            urlBuilder.buildUrl(adUnitId, adPlacementId, adRequest, adCount, userField)
        }

        // Used only when responseState ends up null; it stays UNKNOWN if no branch below assigns
        // it.
        var errorCode = ErrorCode.UNKNOWN
        // Raw body of the last successful response; kept alongside the action log
        var rawResponse: String? = null
        var actionLog =
            ActionLogEntity(
                requestUrl = requestUrl,
                adResponse = "",
                placementCode = adUnitId,
                timeoutValue = adRequest.timeoutMillis,
                adRequest = requestUrl,
            )
        try {
            // withContext waits for the coroutine started by launchIn(this), so the request has
            // finished before the code after the try runs, and an exception thrown in onEach makes
            // this withContext throw into the catch below.
            withContext(AdDispatchers.io) {
                flow {
                    emit(httpCall.connect(requestUrl, false))
                }.takeUntilTimeout(adRequest.timeoutMillis?.toLong() ?: 1000).onStart {
                    // Persist the pending request so its id can be tracked
                    actionLogDao?.let {
                        // insert returns the row id; copying it into actionLog lets the later
                        // deleteById calls remove this row.
                        actionLog = actionLog.copy(id = it.insert(actionLog))
                    }
                }.catch { throw it }.onEach { connection ->
                    try {
                        when (connection.responseCode) {
                            HttpURLConnection.HTTP_OK -> {
                                val stringBuilder = StringBuilder()
                                connection.inputStream.use { inputStream ->
                                    val response =
                                        BufferedReader(
                                            InputStreamReader(
                                                inputStream,
                                                StandardCharsets.UTF_8,
                                            ),
                                        )
                                    // readLine drops line terminators and each line gets "\n"
                                    // appended, so a body "a\r\nb" becomes "a\nb\n".
                                    var line = response.readLine()
                                    while (line != null) {
                                        stringBuilder.append(line).append("\n")
                                        line = response.readLine()
                                    }
                                }
                                val jsonData = stringBuilder.toString()
                                actionLogDao?.insert(actionLog)
                                actionLog = actionLog.copy(adResponse = jsonData)
                                rawResponse = jsonData
                                // After decoding, each creative with a vast string is parsed as
                                // XML and gets a VastModelResponse; when vast is null or parsing
                                // returns null, the creative is kept unchanged.
                                val json =
                                    JsonHolder.json.decodeFromString<ObleRiaResponse>(jsonData).let { obleRiaUserModel ->
                                        if (!obleRiaUserModel.creatives.isNullOrEmpty()) {
                                            obleRiaUserModel.copy(
                                                creatives =
                                                    obleRiaUserModel.creatives.map { creative ->
                                                        creative.vast?.let { vast ->
                                                            XmlUtils.parse(vast)?.let { document ->
                                                                creative.copy(vastModelResponse = VastModelResponse(document))
                                                            } ?: creative
                                                        } ?: creative
                                                    },
                                            )
                                        } else {
                                            obleRiaUserModel
                                        }
                                    }

                                // A non-null status wins over the ad counts: it only sets
                                // errorCode and leaves responseState null, so the call ends in
                                // reportError.
                                json.status?.let { status ->
                                    errorCode = ErrorCode.fromStatus(status)
                                } ?: run {
                                    // isSuccess is checked before isInsufficientAds for the same
                                    // adCount, so a reply passing both checks is reported as
                                    // Success.
                                    if (json.isSuccess(adCount)) {
                                        responseState = NestAdResponseState.Success(json, actionLog)
                                    } else if (json.isInsufficientAds(adCount)) {
                                        responseState = NestAdResponseState.InsufficientAds(json, actionLog)
                                    } else {
                                        errorCode = ErrorCode.NO_ADS
                                    }
                                }
                            }

                            HttpURLConnection.HTTP_BAD_REQUEST -> {
                                errorCode = ErrorCode.BAD_REQUEST
                            }

                            HttpURLConnection.HTTP_INTERNAL_ERROR -> {
                                errorCode = ErrorCode.INTERNAL_SERVER_ERROR
                            }

                            else -> {
                                // Example: code 404 with message "Not Found" gives "Not Found HTTP
                                // response code: 404"; a null or blank message gives "HTTP
                                // response code: 404".
                                throw HttpException(
                                    connection.responseCode,
                                    connection.responseMessage?.takeIf { it.isNotBlank() }?.let {
                                        "$it HTTP response code: ${connection.responseCode}"
                                    } ?: run {
                                        "HTTP response code: ${connection.responseCode}"
                                    },
                                )
                            }
                        }
                    } finally {
                        // Runs on every branch, including the throw, so the connection is released
                        // whatever the status code.
                        connection.disconnect()
                    }
                }.flowOn(AdDispatchers.io).launchIn(this)
            }
        } catch (e: Exception) {
            // Exceptions from URL-independent steps such as the connection, decoding or a thrown
            // HttpException all end here and are mapped by toAdException.
            return@withContext createErrorState(e, actionLog, context, actionLogDao)
        }
        // Runs on both the result path and the errorCode path, and runs before reportError is
        // called.
        actionLogDao?.deleteById(actionLog.id)
        return@withContext responseState ?: reportError(AdException(AdError(errorCode.code, errorCode.message)), actionLog, actionLogDao)
    }

    private fun createErrorState(
        e: Exception,
        actionLog: ActionLogEntity,
        context: Context,
        actionLogDao: ActionLogDao?,
    ): NestAdResponseState.Error {
        // Converts any exception into an AdException using the context, then shares reportError's
        // reporting or deletion rule.
        val adException = e.toAdException(context)
        return reportError(adException, actionLog, actionLogDao)
    }

    private fun reportError(
        adException: AdException,
        actionLog: ActionLogEntity,
        actionLogDao: ActionLogDao?,
    ): NestAdResponseState.Error {
        // A code whose ErrorCode says it should be reported goes to the connected session with its
        // action log; nothing is sent when there is no session.
        if (ErrorCode.fromCode(adException.code).shouldReport()) {
            AdsManager.connectedSession?.reportCaughtException(adException, actionLog)
        } else {
            // Failures not worth reporting drop their log row instead, keeping only reported
            // requests in the table.
            actionLogDao?.deleteById(actionLog.id)
        }
        return NestAdResponseState.Error(error = adException.error)
    }
}
