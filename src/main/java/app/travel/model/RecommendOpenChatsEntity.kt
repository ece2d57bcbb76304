/*
 * Wraps a list of per-city chat-room groups together with an index value.
 */
package app.travel.model

data class RecommendOpenChatsEntity(
    val contents: List<RecommendOpenChatsContentEntity>,
    val index: Int
)
