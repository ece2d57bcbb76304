/*
 * Holds a feed response read from JSON through Gson: a title, a default city, a city list, and
 * feed items grouped under string keys. Every field is nullable and defaults to null, so keys
 * missing from the JSON leave fields null and readers must null-check each one.
 */
package app.data.feed

import app.cynodor.CynodorFeedEntity.HomeLayoutData.HomeLayoutFeed.Feed.FileType
import com.google.gson.annotations.SerializedName

/**
 * The keys of feeds come straight from the JSON "feed" object; nothing here ties them to the
 * values in city or defaultCity.
 */
data class FeedDto(@SerializedName("title") val title: String? = null,
                   @SerializedName("defaultCity") val defaultCity: String? = null,
                   @SerializedName("city") val city: List<String>? = null,
                   @SerializedName("feed") val feeds: Map<String, List<FeedItem>>? = null) {

    /**
     * fileType reuses the imported FileType enum, so each JSON value must match one of its
     * constants. displayOrder is a String, so sorting on it without parsing orders "10" before
     * "9".
     */
    data class FeedItem(@SerializedName("profileImage") val profileImage: String? = null,
                        @SerializedName("profileNickname") val profileNickname: String? = null,
                        @SerializedName("profileClickUrl") val profileClickUrl: String? = null,
                        @SerializedName("introduction") val introduction: String? = null,
                        @SerializedName("level") val level: Int? = null,
                        @SerializedName("supporters") val supporters: Boolean? = null,
                        @SerializedName("feedId") val feedId: String? = null,
                        @SerializedName("content") val content: String? = null,
                        @SerializedName("thumbnailPath") val thumbnailPath: String? = null,
                        @SerializedName("viewCount") val viewCount: Int? = null,
                        @SerializedName("fileType") val fileType: FileType? = null,
                        @SerializedName("feedClickUrl") val feedClickUrl: String? = null,
                        @SerializedName("displayOrder") val displayOrder: String? = null)
}
