package di

import api.TravelApiService
import api.response.DataWrapper
import app.di.NetworkModule
import app.travel.model.InfographicsEntity
import app.travel.model.TravelHomeEntity
import app.util.AppUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import javax.inject.Inject
import dagger.Lazy
import java.util.TimeZone
import repository.HanaOnRepository
import app.dto.RaldaTroDto
import app.dto.InfographicsDto
import app.dto.toDomain
import app.dto.toProduct

/**
 * Repository for the RaldaTro home data and interest travel spots, returning [Result] wrappers.
 *
 * @property apiService Provider of the API service used for the requests.
 */
class RaldaTroRepositoryImpl @Inject constructor(
    @NetworkModule.GatewayQualifier private val apiService: Lazy<TravelApiService>
) : HanaOnRepository {

    object RaldaTroInitLoader {

        /**
         * Loads the home data bundled in the asset raldatro_init.json.
         */
        suspend operator fun invoke(): Result<TravelHomeEntity> {
            // Nothing here is inside a try, so a read or parse error is thrown to the caller
            // rather than returned as a failure.
            val json   = AppUtils.readAssetText(file = "raldatro_init.json")
            val root   = JsonParser.parseString(json).asJsonObject
            val dto    = Gson().fromJson(root.getAsJsonObject("data"), RaldaTroDto::class.java)
            return Result.success(dto.toProduct())

        }
    }

    /**
     * Updates the interest travel spot.
     *
     * @param name Name of the travel spot.
     * @param code Code of the travel spot.
     * @return The updated [InfographicsEntity], or a failure.
     */
    override suspend fun updateInterestTravelSpot(name: String, code: String): Result<InfographicsEntity> {
        return try {
            val map = hashMapOf<String, String>()
            map["name"] = name
            map["code"] = code
            val response = apiService.get().postInterestTravelSpot(map)
            if (!response.isSuccessful) {
                // Each check throws a bare Exception, so the caller cannot tell which step failed.
                throw Exception()
            }

            // Generic arguments are erased, so this cast checks only DataWrapper; a payload of the
            // wrong type is caught by the cast below.
            val ds = response.body() as DataWrapper<InfographicsDto>?
            if (ds == null) {
                throw Exception()
            }
            val dto = ds.payload as InfographicsDto?
            if (dto == null) {
                throw Exception()
            }
            val domain = dto.toDomain()
            // A payload that maps to null counts as a failure too.
            if (domain == null) {
                throw Exception()
            }
            Result.success(domain)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Deletes the interest travel spot.
     *
     * @param id Identifier of the travel spot.
     * @return The resulting [InfographicsEntity], or a failure.
     */
    override suspend fun deleteInterestTravelSpot(id: String): Result<InfographicsEntity> {
        return try {
            val response = apiService.get().deleteInterestTravelSpot(id)
            if (!response.isSuccessful) {
                throw Exception()
            }

            val ds = response.body() as DataWrapper<InfographicsDto>?
            if (ds == null) {
                throw Exception()
            }
            val dto = ds.payload as InfographicsDto?
            if (dto == null) {
                throw Exception()
            }
            val domain = dto.toDomain()
            if (domain == null) {
                throw Exception()
            }
            Result.success(domain)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Loads the RaldaTro home data for the device's time zone.
     *
     * @return The [TravelHomeEntity], or a failure.
     */
    override suspend fun getRaldaTro(): Result<TravelHomeEntity> {
        return try {
            val map = hashMapOf<String, Any>()
            // Sends the device's default zone id, for example "Asia/Seoul".
            map["zoneId"] = TimeZone.getDefault().id
            val response = apiService.get().getPersonalHomeInit(map)
            if (response.isSuccessful) {
                if (response.body() != null) {
                    val ds = response.body() as DataWrapper<RaldaTroDto>?
                    if (ds == null) {
                        throw Exception()
                    }
                    val dto = ds.payload
                    if (dto == null) {
                        throw Exception()
                    }
                    Result.success(dto.toProduct())
                } else {
                    // A successful response with no data is still a failure.
                    Result.failure(Exception())
                }
            } else {
                Result.failure(Exception())
            }
        } catch (e: Exception) {
            Result.failure(e)

        }
    }

}
