package app.cynodor.feed

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a payload missing any key or holding null still yields an object;
 * toCynodorFeed then swaps each null for an empty string, zero, false or empty list.
 */
data class CynodorFeedDto(
    @SerializedName("data") val data: Data?
) {
    data class Data(
        @SerializedName("homeLayoutFeedList") val homeLayoutFeedList: List<HomeLayoutFeed>?
    ) {
        data class HomeLayoutFeed(
            @SerializedName("displayOrder") val displayOrder: Int?,
            @SerializedName("feedList") val feedList: List<Feed>?,
            @SerializedName("introduction") val introduction: String?,
            @SerializedName("profileImage") val profileImage: String?,
            @SerializedName("profileNickname") val profileNickname: String?,
            @SerializedName("profileClickUrl") val profileClickUrl: String?,
            @SerializedName("supporters") val supporters: Boolean?,
            @SerializedName("level") val level: Int?
        ) {
            data class Feed(
                @SerializedName("content") val content: String?,
                @SerializedName("feedId") val feedId: Int?,
                @SerializedName("feedClickUrl") val feedClickUrl: String?,
                @SerializedName("thumbnailPath") val thumbnailPath: String?,
                @SerializedName("viewCount") val viewCount: Int?,
                @SerializedName("fileType") val fileType: String?
            )
        }
    }
}
