/*
 * Fetches a customer's personalized products and maps them to the domain entity. It normally calls
 * the gateway API with the app version and a query of device uuid and customer number. With the
 * local flag set, it parses a bundled JSON asset on the Default dispatcher instead.
 */
package network

import javax.inject.Inject
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import api.TravelApiService
import api.valueOrNull
import app.di.NetworkModule
import app.util.AppUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.cylevo.dotcom.AppGlobals
import dagger.Lazy
import personalization.NordeVexEntity
import nordevex.NordeVexDto
import nordevex.toDomain
import repository.PersonalizationProductRepository

class NordeVexRepositoryImpl @Inject constructor(
    @NetworkModule.GatewayQualifier private val apiService: Lazy<TravelApiService>
) : PersonalizationProductRepository {

    // When set, the bundled sample JSON asset is used instead of the API
    private var useLocalData = false

    override suspend fun getNordeVex(customerNumber: String?): NordeVexEntity? {
        if (useLocalData) {
            return withContext(Dispatchers.Default) {
                val fileName = "HomePersonal.json"
                val jsonString = AppUtils.readAssetText(fileName)
                val jsonObject = JsonParser.parseString(jsonString).asJsonObject
                val dto = Gson().fromJson(jsonObject, NordeVexDto::class.java)
                dto.toDomain()
            }
        }

        // A null customer number is still sent, as an empty custNum value.
        val queryMap = HashMap<String, String>().apply {
            put("custRoflId", AppGlobals.uuid)
            put("custNum", customerNumber.orEmpty())
        }
        // Lazy defers creating the service until the first request; a null response or unwrapped
        // value yields null.
        return apiService.get()
            .getPersonalizedProducts(AppGlobals.getVersionName(), queryMap)
            ?.valueOrNull<NordeVexDto>()
            ?.toDomain()
    }
}
