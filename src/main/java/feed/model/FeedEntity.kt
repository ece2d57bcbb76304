/*
 * Immutable feed data: a title, an optional default city, a city list and keyed lists of items,
 * with collections defaulting to empty.
 */
package feed.model

data class FeedEntity(
    val title: String,
    val defaultCity: String?,
    val city: List<String> = emptyList(),
    val feeds: Map<String, List<FeedItemEntity>> = emptyMap()
) {
    /**
     * Each item is one entry in a feeds list; it carries no reference back to its key.
     */
    data class FeedItemEntity(
        val profileImage: String,
        val profileNickname: String,
        val introduction: String,
        val level: Int,
        val feedId: String,
        val content: String,
        val thumbnailPath: String,
        val viewCount: Int,
        val feedClickUrl: String
    )
}
