/*
 * Pairs a list of LandmarkEntity items with a single more-link URL.
 */
package app.travel.model

data class RecommendLandmarkEntity(
    val moreUrl: String,
    val landmarks: List<LandmarkEntity>
)
