package tracking

import app.crm.MainCrmUseCase
import app.cynodor.CynodorRankingEntity

/** Click tracking of the Cynodor ranking section. */
object HanalogTracker {
    /** A click named [label] that opens [url], on [ranker] (null for the section's buttons), in component [position]. */
    fun trackClick(label: String, url: String, ranker: CynodorRankingEntity.RankingData.TopRanker?, position: Int?) =
        MainCrmUseCase.trackCynodorRanking(label, url, ranker, position)
}
