package app.data.feed

import Kc.c_2

/**
 * Every field is nullable and defaults to null, so an absent entry stays null. Feeds maps each
 * string key to its own list of items.
 */
data class FeedDto(@c_2("title") val title: String? = null,
                   @c_2("defaultCity") val defaultCity: String? = null,
                   @c_2("city") val city: List<String>? = null,
                   @c_2("feed") val feeds: Map<String, List<FeedItem>>? = null) {

    /**
     * displayOrder is a String, so it must be parsed before any numeric ordering. Compared as
     * text, "10" comes before "9".
     */
    data class FeedItem(@c_2("profileImage") val profileImage: String? = null,
                        @c_2("profileNickname") val profileNickname: String? = null,
                        @c_2("profileClickUrl") val profileClickUrl: String? = null,
                        @c_2("introduction") val introduction: String? = null,
                        @c_2("level") val level: Int? = null,
                        @c_2("supporters") val supporters: Boolean? = null,
                        @c_2("feedId") val feedId: String? = null,
                        @c_2("content") val content: String? = null,
                        @c_2("thumbnailPath") val thumbnailPath: String? = null,
                        @c_2("viewCount") val viewCount: Int? = null,
                        @c_2("fileType") val fileType: FileType? = null,
                        @c_2("feedClickUrl") val feedClickUrl: String? = null,
                        @c_2("displayOrder") val displayOrder: String? = null)
}
