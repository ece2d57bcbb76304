package app.config

import Df.ScheduleRepository
import api.TravelApiService
import api.valueOrNull
import app.schedule.toDomain
import app.schedule2.SchedulesEntity
import com.cylevo.dotcom.AppGlobals
import hj.ApiServiceProvider
import javax.inject.Inject
import app.di.NetworkModule

class ScheduleRepositoryImpl @Inject constructor(
    @NetworkModule.GatewayQualifier private val apiService: ApiServiceProvider<TravelApiService>
) : ScheduleRepository {

    override suspend fun getSchedules(): SchedulesEntity? {
        // The app's version name is sent with every schedule request.
        val response = apiService.get().getExhibitPageSchedules(appVersion = AppGlobals.versionName)
        val schedulesDto = response?.valueOrNull()
        return schedulesDto?.toDomain()
    }
}
