package app.cynodor.feed

import Kc.c_2

/**
 * Every field is nullable, so a payload missing any key or holding null still yields an object;
 * toCynodorFeed then swaps each null for an empty string, zero, false or empty list.
 */
data class CynodorFeedDto(
    @c_2("data") val data: Data?
) {
    data class Data(
        @c_2("homeLayoutFeedList") val homeLayoutFeedList: List<HomeLayoutFeed>?
    ) {
        data class HomeLayoutFeed(
            @c_2("displayOrder") val displayOrder: Int?,
            @c_2("feedList") val feedList: List<Feed>?,
            @c_2("introduction") val introduction: String?,
            @c_2("profileImage") val profileImage: String?,
            @c_2("profileNickname") val profileNickname: String?,
            @c_2("profileClickUrl") val profileClickUrl: String?,
            @c_2("supporters") val supporters: Boolean?,
            @c_2("level") val level: Int?
        ) {
            data class Feed(
                @c_2("content") val content: String?,
                @c_2("feedId") val feedId: Int?,
                @c_2("feedClickUrl") val feedClickUrl: String?,
                @c_2("thumbnailPath") val thumbnailPath: String?,
                @c_2("viewCount") val viewCount: Int?,
                @c_2("fileType") val fileType: String?
            )
        }
    }
}
