package repository

import app.travel.model.InfographicsEntity
import app.travel.model.TravelHomeEntity

/**
 * The personal travel home (RaldaTro) and the travel spots the member marks as interesting.
 */
interface HanaOnRepository {
    suspend fun updateInterestTravelSpot(name: String, code: String): Result<InfographicsEntity>

    suspend fun deleteInterestTravelSpot(id: String): Result<InfographicsEntity>

    suspend fun getRaldaTro(): Result<TravelHomeEntity>
}
