/*
 * Fetches recommended exhibitions from the gateway travel API, passing the app version name, and
 * maps the result with toRecommendSection. A null at any step of the chain gives null, and the
 * service is obtained through Lazy.get() on each call.
 */
package app.exhibition

import api.TravelApiService
import api.valueOrNull
import app.di.NetworkModule
import app.recommend.toRecommendSection
import com.cylevo.dotcom.AppGlobals
import dagger.Lazy
import javax.inject.Inject
import recommend.RecommendEntity

class RecommendExhibitionRepositoryImpl @Inject constructor(
    @NetworkModule.GatewayQualifier private val apiService: Lazy<TravelApiService>
) : RecommendExhibitionRepository {

    override suspend fun getRecommendedExhibitions(): RecommendEntity? {
        return apiService.get().getRecommendExhibitions(AppGlobals.getVersionName())?.valueOrNull()?.toRecommendSection()
    }
}
