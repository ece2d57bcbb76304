/*
 * Loads the home layout and rank summary from the gateway API and maps each reply to a feed or
 * ranking entity.
 */
package data.repository.cynodor

import api.TravelApiService
import api.valueOrNull
import dagger.Lazy
import app.di.NetworkModule
import app.cynodor.CynodorFeedEntity
import app.cynodor.CynodorRankingEntity
import app.cynodor.feed.toCynodorFeed
import app.cynodor.feed.toCynodorRanking
import javax.inject.Inject

class CynodorRepositoryImpl @Inject constructor(
    @NetworkModule.GatewayQualifier private val apiService: Lazy<TravelApiService>,
) : CynodorRepository {
    override suspend fun getCynodorFeed(): CynodorFeedEntity? {
        // The service is created on the first get(); a null at any step of this chain makes the
        // result null.
        return apiService.get().getMainHomeLayout()?.valueOrNull()?.toCynodorFeed()
    }

    override suspend fun getCynodorRanking(): CynodorRankingEntity? {
        return apiService.get().getRankSummary()?.valueOrNull()?.toCynodorRanking()
    }
}
