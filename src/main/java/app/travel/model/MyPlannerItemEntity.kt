/*
 * Immutable planner item; like and reply counts are strings, so they need parsing before any
 * arithmetic, while published is a real boolean.
 */
package app.travel.model

data class MyPlannerItemEntity(
    val dayAndNight: String,
    val detailUrl: String,
    val id: String,
    val likeCount: String,
    val location: String,
    val moreUrl: String,
    val published: Boolean,
    val replyCount: String,
    val thumbnail: String,
    val title: String
)
