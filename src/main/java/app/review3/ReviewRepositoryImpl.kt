/*
 * Builds a review URL from the configured base URL plus a path taken from global version info,
 * fetches it through the gateway API, and maps the returned value to a review entity.
 */
package app.review3

import api.TravelApiService
import api.valueOrNull
import app.di.NetworkModule
import app.review2.toReview
import app.review4.ReviewEntity
import com.cylevo.dotcom.AppGlobals
import dagger.Lazy
import javax.inject.Inject
import repository.ReviewRepository

class ReviewRepositoryImpl @Inject constructor(
    @NetworkModule.GatewayQualifier private val apiService: Lazy<TravelApiService>,
) : ReviewRepository {
    override suspend fun getReview(): ReviewEntity? {
        // Without a configured path, no request is sent and null is returned.
        val reviewPath = AppGlobals.versionInfo?.others?.guideReview ?: return null
        val result = apiService.get().fetchContent(
            ReviewConfig.getBaseUrl() + reviewPath,
        )
        return result?.valueOrNull()?.toReview()
    }
}
