package servertime

import api.TravelApiService
import api.response.DataWrapper
import app.di.NetworkModule
import hj.e_2
import hk.a_2
import lp.b_2

class ServerTimeRepository @a_2 constructor(
    @NetworkModule.GatewayQualifier private val apiService: e_2<TravelApiService>
) : ServerTimeSource {
    /**
     * The service is taken through apiService.get() on each fetch rather than held directly.
     */
    override fun fetchServerTime(): b_2<DataWrapper<String>> {
        return apiService.get().getCurrentDateTime()
    }
}
