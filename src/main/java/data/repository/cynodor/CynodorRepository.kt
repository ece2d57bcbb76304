package data.repository.cynodor

import app.cynodor.CynodorFeedEntity
import app.cynodor.CynodorRankingEntity

/**
 * The members' feed and the ranking (Cynodor).
 */
interface CynodorRepository {
    suspend fun getCynodorFeed(): CynodorFeedEntity?

    suspend fun getCynodorRanking(): CynodorRankingEntity?
}
