/*
 * Implements the pedometer repository on top of a lazily obtained gateway API service, turning
 * each call into a request and mapping the response DTOs to domain entities. Most methods return a
 * NetworkResult: success data is converted, server errors from the invitation-code and mileage
 * calls get their error body parsed into a PedometerErrorEntity, and other failures pass through
 * as they are. Five methods read a bundled JSON asset instead while useMockData is set. The
 * agreement, terms and step calls catch exceptions and report them as null, false or nothing.
 * Several requests carry the global device id and the default time zone id.
 */
package app.pedometer.repository

import api.NetworkResult
import api.TravelApiService
import api.response.DataWrapper
import app.auth2.UserLocalDataSource
import app.di.NetworkModule
import app.logging2.AppAnalytics
import app.pedometer3.PedometerErrorEntity
import app.pedometer3.PedometerInvitationCodeEntity
import app.pedometer3.PedometerInvitationDetailsEntity
import app.pedometer3.PedometerMainEntity
import app.pedometer3.PedometerMileageEntity
import app.pedometer3.PedometerMissionCompleteEntity
import app.pedometer3.PedometerTermsEntity
import app.util.AppUtils
import app.util.FileLogger
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.cylevo.dotcom.AppGlobals
import common.extension.fromJson
import repository.PedometerRepository
import dagger.Lazy
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pedometer.PedometerInvitationCodeDto
import pedometer.PedometerInvitationDetailsDto
import pedometer.PedometerMainDto
import pedometer.PedometerMileageDto
import pedometer.PedometerMissionCompleteDto
import pedometer.toDomain
import pedometer.toInvitationCodeState
import pedometer.toMileage

/**
 * The service is wrapped in dagger Lazy, so it is not built until the first apiService.get() call;
 * userLocalDataSource is read only by putStep.
 */
class PedometerRepositoryImpl @Inject constructor(
    @param:NetworkModule.GatewayQualifier private val apiService: Lazy<TravelApiService>,
    private val userLocalDataSource: UserLocalDataSource
) : PedometerRepository {
    // When set, bundled JSON assets are served instead of calling the API.
    private var useMockData = false

    // Extracts the error details from a server error body.
    private fun parseInvitationCode(parsedError: String?): PedometerErrorEntity? =
        parsedError?.fromJson(PedometerInvitationCodeDto::class.java)
            ?.data
            ?.let { PedometerErrorEntity(it.code, it.message, it.detailMessage) }

    // Extracts the error details from a server error body.
    private fun parseMileage(parsedError: String?): PedometerErrorEntity? =
        parsedError?.fromJson(PedometerMileageDto::class.java)
            ?.data
            ?.let { PedometerErrorEntity(it.code, it.message, it.detailMessage) }

    /**
     * Returns null both when the call throws and when the response has no body, so callers cannot
     * tell a failure from a missing payload.
     */
    override suspend fun getPedometerAgreement(): Boolean? = runCatching {
        apiService.get().getAgreement().body()?.payload
    }.getOrNull()

    /**
     * Sends the code, device id and actionType as one request map; only the Success case is
     * remapped, with toInvitationCodeState.
     */
    override suspend fun applyInvitationCode(
        invitationCode: String,
        actionType: String
    ): NetworkResult<PedometerInvitationCodeEntity> {
        // The mock path parses the asset on the caller's dispatcher, unlike requestMileage and
        // getPedometerMain, which switch to Dispatchers.IO.
        if (useMockData) {
            val inputStream =
                AppUtils.readAssetText("PedometerInvitationCode.json")
            val json = JsonParser.parseString(inputStream)
            val jsonObject = json.asJsonObject
            val gson = Gson()
            val mockDto = gson.fromJson(jsonObject, PedometerInvitationCodeDto::class.java)
            return NetworkResult.Success(
                mockDto.toInvitationCodeState()
            )
        }

        // On an HTTP error the error body is parsed into the result's parsedError. A null body
        // yields null parsedError, while exceptions pass through unchanged.
        return when (val result = apiService.get().postPedometerInvitationCode(
            hashMapOf(
                "invitationCode" to invitationCode,
                "deviceId" to AppGlobals.deviceId,
                "actionType" to actionType
            )
        )) {
            is NetworkResult.Success -> NetworkResult.Success(result.data.toInvitationCodeState())
            is NetworkResult.ServerError -> result.copy(parsedError = parseInvitationCode(result.errorBody))
            is NetworkResult.NetworkError -> result
        }
    }

    /**
     * True only when the response reports success; a thrown exception is logged and also yields
     * false, so a network failure looks the same as a rejected request.
     */
    override suspend fun agreeUseOfPedometer(): Boolean {
        return try {
            apiService.get().postPedometerAgreement().isSuccessful
        } catch (e: Exception) {
            FileLogger.logError("Failed to agree pedometer terms", e)
            false
        }
    }

    /**
     * Server errors here are returned without parsing the error body, unlike applyInvitationCode
     * and requestMileage.
     */
    override suspend fun getPedometerInvitationDetails(page: Int): NetworkResult<PedometerInvitationDetailsEntity> {
        if (useMockData) {
            val inputStream = AppUtils.readAssetText("PedometerInvitationDetails.json")
            val json = JsonParser.parseString(inputStream)
            val jsonObject = json.asJsonObject
            val gson = Gson()
            val mockData =
                gson.fromJson(jsonObject, PedometerInvitationDetailsDto::class.java).toDomain()
            return NetworkResult.Success(mockData)
        }

        // Page size is fixed at 40, so page 2 sends {"page": 2, "pageSize": 40}.
        return when (val result = apiService.get().getPedometerInvitations(
            hashMapOf(
                "page" to page,
                "pageSize" to 40
            )
        )) {
            is NetworkResult.Success -> NetworkResult.Success(result.data.toDomain())
            is NetworkResult.ServerError, is NetworkResult.NetworkError -> result
        }
    }

    /**
     * latLng is read only when includeLocation is true; the success DTO is mapped with toMileage.
     */
    override suspend fun requestMileage(
        steps: Int,
        targetReward: String,
        latLng: LatLng,
        includeLocation: Boolean
    ): NetworkResult<PedometerMileageEntity> {
        if (useMockData) {
            // Asset reading and JSON parsing run on Dispatchers.IO, and the mapped entity is
            // returned from withContext.
            val mockData =
                withContext(Dispatchers.IO){
                    val inputStream =
                        AppUtils.readAssetText("PedometerMileage.json")
                    val json = JsonParser.parseString(inputStream)
                    val jsonObject = json.asJsonObject
                    val gson = Gson()
                    gson.fromJson(jsonObject, PedometerMileageDto::class.java)
                        .toMileage()
                }
            return NetworkResult.Success(mockData)
        }

        // The map is typed HashMap<String, Any> so that Double coordinates or empty strings can be
        // added afterwards in apply.
        return when (val result = apiService.get().postPedometerReward(
            hashMapOf<String, Any>(
                "deviceId" to AppGlobals.deviceId,
                "steps" to steps,
                "targetReward" to targetReward,
                "zoneId" to TimeZone.getDefault().id
            ).apply {
                // Both coordinate keys are always present: with includeLocation false they are
                // sent as empty strings rather than omitted, so the request never carries the real
                // position.
                if (includeLocation) {
                    put("latitude", latLng.latitude)
                    put("longitude", latLng.longitude)
                } else {
                    put("latitude", "")
                    put("longitude", "")
                }
            }
        )) {
            is NetworkResult.Success -> NetworkResult.Success(result.data.toMileage())
            is NetworkResult.ServerError -> result.copy(parsedError = parseMileage(result.errorBody))
            is NetworkResult.NetworkError -> result
        }
    }

    /**
     * The response is ignored and any exception is only written to the trace log, so callers get
     * no signal of failure.
     */
    override suspend fun putStep(steps: Int, eventType: AppAnalytics.SessionEventType) {
        val params = hashMapOf<String, Any>(
            "deviceId" to AppGlobals.deviceId,
            "steps" to steps,
            "zoneId" to TimeZone.getDefault().id
        )
        // customerNumber, taken from tmsId, is added only for the APP_STOP event; other event
        // types send just device id, steps and zone id.
        if (eventType == AppAnalytics.SessionEventType.APP_STOP) {
            params += "customerNumber" to userLocalDataSource.tmsId
        }
        try {
            apiService.get().updatePedometerStep(params)
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
        }
    }

    /**
     * Fetches instructions under the key "PEDOMETER_TERMS"; yields null if the call throws, the
     * body is missing or the payload is missing.
     */
    override suspend fun getPedometerTerms(): PedometerTermsEntity? = runCatching {
        apiService.get().getInstructions("PEDOMETER_TERMS").body()?.payload?.toDomain()
    }.getOrNull()

    /**
     * Requests 12 entries per page together with the device's time zone id; errors pass through
     * unparsed.
     */
    override suspend fun getPedometerMissionCompleteSummary(page: Int): NetworkResult<PedometerMissionCompleteEntity> {
        if (useMockData) {
            val inputStream =
                AppUtils.readAssetText("PedometerMissionComplete.json")
            val json = JsonParser.parseString(inputStream)
            val jsonObject = json.asJsonObject
            val gson = Gson()
            val mockData =
                gson.fromJson(jsonObject, PedometerMissionCompleteDto::class.java).toDomain()
            return NetworkResult.Success(mockData)
        }
        return when (val result = apiService.get().getPedometerMonthlySummary(
            hashMapOf(
                "page" to page,
                "pageSize" to 12,
                "zoneId" to TimeZone.getDefault().id
            )
        )) {
            is NetworkResult.Success -> NetworkResult.Success(result.data.toDomain())
            is NetworkResult.ServerError, is NetworkResult.NetworkError -> result
        }
    }

    /**
     * The result keeps the response's key beside the entity in a DataWrapper; the mock path pairs
     * its entity with an empty key.
     */
    override suspend fun getPedometerMain(steps: Int): NetworkResult<DataWrapper<PedometerMainEntity>> {
        if (useMockData) {
            val mockData = withContext(Dispatchers.IO){
                val inputStream =
                    AppUtils.readAssetText("PedometerMain.json")
                val json = JsonParser.parseString(inputStream)
                val jsonObject = json.asJsonObject
                val gson = Gson()
                gson.fromJson(jsonObject, PedometerMainDto::class.java)
                    .toDomain()
            }
            return NetworkResult.Success(DataWrapper(mockData, ""))
        }
        return when (val result = apiService.get().postPedometer(
            hashMapOf(
                "deviceId" to AppGlobals.deviceId,
                "steps" to steps,
                "isAgree" to false,
                "zoneId" to TimeZone.getDefault().id
            )
        )) {
            is NetworkResult.Success -> NetworkResult.Success(
                DataWrapper(result.data.payload.toDomain(), result.data.key)
            )
            is NetworkResult.ServerError, is NetworkResult.NetworkError -> result
        }
    }
}
