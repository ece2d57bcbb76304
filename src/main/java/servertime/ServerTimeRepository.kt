/*
 * Supplies the server-time call for ServerTimeSource from the gateway-qualified API service; Lazy
 * defers creating that service until the first fetch.
 */
package servertime

import api.TravelApiService
import api.response.DataWrapper
import app.di.NetworkModule
import dagger.Lazy
import javax.inject.Inject
import retrofit2.Call

class ServerTimeRepository @Inject constructor(
    @NetworkModule.GatewayQualifier private val apiService: Lazy<TravelApiService>
) : ServerTimeSource {
    override fun fetchServerTime(): Call<DataWrapper<String>> {
        return apiService.get().getCurrentDateTime()
    }
}
