/*
 * Loads the traffic-home data as a GarvezaEntity and returns null when nothing usable arrives. In
 * mock mode it reads the bundled GarvezaMock.json asset, parses it with Gson on the IO dispatcher
 * and returns early. Otherwise it asks the gateway API. Both paths map the DTO through
 * mapGarvezaDto. The API service is injected lazily, so it is only created on the first network
 * call.
 */
package network2

import api.TravelApiService
import api.valueOrNull
import app.di.NetworkModule
import app.garveza.GarvezaEntity
import app.util.AppUtils
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.TraffleRepository
import taldatec.GarvezaDto
import taldatec.mapGarvezaDto

class GarvezaRepositoryImpl @Inject constructor(
    @NetworkModule.GatewayQualifier
    private val apiService: Lazy<TravelApiService>,
) : TraffleRepository {

    // When set, data is read from the bundled mock file instead of the API.
    var useMockData: Boolean = false
        private set

    override suspend fun getGarvezaData(): GarvezaEntity? {
        if (useMockData) {
            return withContext(Dispatchers.IO) {
                val jsonText = AppUtils.readAssetText("GarvezaMock.json")
                val element: JsonElement = JsonParser.parseString(jsonText)
                val json = element.asJsonObject
                val dto = Gson().fromJson(json, GarvezaDto::class.java)
                dto?.mapGarvezaDto()
            }
        }

        // A null response, or a null from valueOrNull, makes the whole result null.
        val dto = apiService.get().getTrafficHome()?.valueOrNull()
        return dto?.mapGarvezaDto()
    }
}
