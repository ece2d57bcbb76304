/*
 * Converts the nullable Gson DTO tree into CynodorFeedEntity by walking it top-down: toCynodorFeed
 * calls toData, which maps each layout through toHomeLayoutFeed, which maps each post through
 * toFeed. Missing lists become empty lists, and missing scalars become an empty string, zero or
 * false.
 */
package app.cynodor.feed

import app.cynodor.CynodorFeedEntity

/**
 * A null data key is not defaulted, so data stays null here and callers must still check it.
 */
fun CynodorFeedDto.toCynodorFeed(): CynodorFeedEntity {
    return CynodorFeedEntity(
        data = data?.toData()
    )
}

private fun CynodorFeedDto.Data.toData(): CynodorFeedEntity.HomeLayoutData {
    return CynodorFeedEntity.HomeLayoutData(
        homeLayoutFeedList = homeLayoutFeedList?.map { it.toHomeLayoutFeed() } ?: listOf()
    )
}

private fun CynodorFeedDto.Data.HomeLayoutFeed.toHomeLayoutFeed(): CynodorFeedEntity.HomeLayoutData.HomeLayoutFeed {
    return CynodorFeedEntity.HomeLayoutData.HomeLayoutFeed(
        feedList = feedList?.map { it.toFeed() } ?: listOf(),
        introduction = introduction?: "",
        profileImage = profileImage?: "",
        profileNickname = profileNickname?: "",
        profileClickUrl = profileClickUrl?: "",
        supporters = supporters?: false,
        level = level?: 0
    )
}

/**
 * A missing feedId becomes 0, so it looks the same as a post whose id really is 0.
 */
private fun CynodorFeedDto.Data.HomeLayoutFeed.Feed.toFeed(): CynodorFeedEntity.HomeLayoutData.HomeLayoutFeed.Feed {
    return CynodorFeedEntity.HomeLayoutData.HomeLayoutFeed.Feed(
        content = content?: "",
        feedId = feedId?: 0,
        feedClickUrl = feedClickUrl?: "",
        thumbnailPath = thumbnailPath?: "",
        viewCount = viewCount?: 0,
        fileType = fileType?: ""
    )
}
