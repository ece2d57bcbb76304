/*
 * Loads exhibit page schedules from the gateway API, passing the app version name, and maps the
 * result to a domain entity; the service instance is created lazily on first use.
 */
package app.config

import api.TravelApiService
import api.valueOrNull
import app.schedule.toDomain
import app.schedule2.SchedulesEntity
import com.cylevo.dotcom.AppGlobals
import dagger.Lazy
import javax.inject.Inject
import app.di.NetworkModule

class ScheduleRepositoryImpl @Inject constructor(
    @NetworkModule.GatewayQualifier private val apiService: Lazy<TravelApiService>
) : ScheduleRepository {

    override suspend fun getSchedules(): SchedulesEntity? {
        val response = apiService.get().getExhibitPageSchedules(AppGlobals.getVersionName())
        // If the response is null or valueOrNull yields null, getSchedules returns null.
        val schedulesDto = response?.valueOrNull()
        return schedulesDto?.toDomain()
    }
}
