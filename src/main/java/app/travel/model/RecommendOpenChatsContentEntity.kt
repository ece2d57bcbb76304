/*
 * Groups chat rooms for one city, with an id and a more-link URL.
 */
package app.travel.model

data class RecommendOpenChatsContentEntity(
    val id: Int,
    val city: String,
    val moreOpenchatUrl: String,
    val chattingRooms: List<ChatRoomItemEntity>
)
