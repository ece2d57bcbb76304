/*
 * Immutable data classes hold a ranking response: an optional wrapper with a flag for whether the
 * caller's rank is in the top three, the top rankers each with a rank and an optional profile, and
 * optional Anchor values.
 */
package app.cynodor

import app.content.Anchor

data class CynodorRankingEntity(
    val data: RankingData?
) {
    data class RankingData(
        val isMyRankInTop3: Boolean,
        val topRankers: List<TopRanker>,
        val anchor: Anchor?
    ) {
        data class TopRanker(
            val profileInfo: ProfileInfo?,
            val rank: Int
        ) {
            data class ProfileInfo(
                val level: Int,
                val profileId: Int,
                val profileImageUrl: String,
                val anchor: Anchor?,
                val profileNickName: String
            )
        }
    }
}
