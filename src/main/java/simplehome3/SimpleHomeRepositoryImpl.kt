/*
 * Loads simple-home data from either bundled JSON assets or the gateway API, then maps each DTO to
 * its entity. useLocalJson picks the source; it starts false and only this class can set it. All
 * four fetches follow the same shape. Each reads the DTO inside a try block and rethrows
 * cancellation. Any other error becomes null, and only a non-null DTO is mapped.
 */
package simplehome3

import api.TravelApiService
import app.di.NetworkModule.GatewayQualifier
import app.model.SimpleCityEntity
import app.model.SimpleInitEntity
import app.model.SimpleLandmarkEntity
import app.model.SimpleLocationEntity
import app.util.AppUtils
import assistant.SimpleHomeRepository
import com.google.gson.Gson
import com.google.gson.JsonParser
import dagger.Lazy
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import simplehome.SimpleCityDto
import simplehome.SimpleInitDto
import simplehome.SimpleLandmarkDto
import simplehome.SimpleLocationDto
import simplehome.toInitDto
import simplehome.toLandmarkDto
import simplehome.toLocationDto
import simplehome.toSimpleCityInfo

/**
 * Dagger's Lazy creates the service on its first get(), so reading assets never creates it.
 */
class SimpleHomeRepositoryImpl @Inject constructor(
    @GatewayQualifier private val apiService: Lazy<TravelApiService>
) : SimpleHomeRepository {

    var useLocalJson = false
        private set

    /**
     * Any thrown error other than a cancellation, missing body or payload, or absent "data"
     * member yields null instead of propagating.
     */
    override suspend fun fetchEasyHomeCities(query: String): SimpleCityEntity? {
        val dto: SimpleCityDto? = try {
            if (useLocalJson) {
                // asJsonObject throws if the asset's root is not an object; the catch below turns
                // that into null.
                val json = JsonParser.parseString(AppUtils.readAssetText("simplehome/simple_city.json")).asJsonObject
                Gson().fromJson(json?.get("data"), SimpleCityDto::class.java)
            } else {
                apiService.get().getEasyHomeCities(query).body()?.payload
            }
        } catch (e: CancellationException) {
            // Rethrown so that a cancelled coroutine stops, instead of its cancellation being
            // turned into a null result.
            throw e
        } catch (e: Throwable) {
            null
        }
        return dto?.toSimpleCityInfo()
    }

    /**
     * Same fallback as fetchEasyHomeCities: any error or empty payload gives null.
     */
    override suspend fun fetchHomeSimple(): SimpleInitEntity? {
        val dto: SimpleInitDto? = try {
            if (useLocalJson) {
                val json = JsonParser.parseString(AppUtils.readAssetText("simplehome/simple_init.json")).asJsonObject
                Gson().fromJson(json?.get("data"), SimpleInitDto::class.java)
            } else {
                apiService.get().getHomeSimple().body()?.payload
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
        return dto?.toInitDto()
    }

    /**
     * The map goes to getLocations unchanged on the network path and is not read when assets are
     * used.
     */
    override suspend fun fetchLocations(map: Map<String, Double>): SimpleLocationEntity? {
        val dto: SimpleLocationDto? = try {
            if (useLocalJson) {
                val json = JsonParser.parseString(AppUtils.readAssetText("simplehome/simple_location.json")).asJsonObject
                Gson().fromJson(json?.get("data"), SimpleLocationDto::class.java)
            } else {
                // A response with no body, or a body with no payload, gives null without raising.
                apiService.get().getLocations(map).body()?.payload
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
        return dto?.toLocationDto()
    }

    /**
     * params is passed unchanged to getLandmarks and is ignored when the landmark asset is read.
     */
    override suspend fun fetchLandmarks(params: String): SimpleLandmarkEntity? {
        val dto: SimpleLandmarkDto? = try {
            if (useLocalJson) {
                val json = JsonParser.parseString(AppUtils.readAssetText("simplehome/simple_landmark.json")).asJsonObject
                Gson().fromJson(json?.get("data"), SimpleLandmarkDto::class.java)
            } else {
                apiService.get().getLandmarks(params).body()?.payload
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
        // A null dto from any failure above skips the mapping and returns null.
        return dto?.toLandmarkDto()
    }
}
