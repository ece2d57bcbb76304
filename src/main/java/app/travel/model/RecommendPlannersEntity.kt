/*
 * Immutable data holders that nest planners within per-city contents within one recommendation
 * block, with no behavior of their own.
 */
package app.travel.model

data class RecommendPlannersEntity(
    val url: String,
    val index: Int,
    val contents: List<ContentEntity>
) {
    data class ContentEntity(
        val city: String,
        val moreUrl: String,
        val planners: List<PlannerEntity>
    ) {
        /**
         * View and copy counts are held as strings, so arithmetic on them needs parsing first.
         */
        data class PlannerEntity(
            val title: String,
            val routeMap: String,
            val thumbnail: String,
            val nickname: String,
            val profile: String,
            val location: String,
            val detailUrl: String,
            val viewCount: String,
            val copyCount: String,
            val code: Int
        )
    }
}
