/*
 * Converts a parsed ranking DTO into CynodorRankingEntity through private extensions, one per
 * nesting level, each calling the next inward.
 */
package app.cynodor.feed

import app.cynodor.CynodorRankingEntity

fun CynodorRankingDto.toCynodorRanking() = CynodorRankingEntity(
    data = data?.toData()
)

private fun CynodorRankingDto.Data.toData() = CynodorRankingEntity.RankingData(
    isMyRankInTop3 = isMyRankInTop3 ?: false,
    topRankers = topRankers?.map { it.toTopRanker() } ?: emptyList(),
    anchor = anchor
)

private fun CynodorRankingDto.Data.TopRanker.toTopRanker() = CynodorRankingEntity.RankingData.TopRanker(
    profileInfo = profileInfo?.toProfileInfo(),
    rank = rank ?: 0
)

/**
 * Missing numbers become 0 and missing text an empty string, so a profileId of 0 can mean absent.
 */
private fun CynodorRankingDto.Data.TopRanker.ProfileInfo.toProfileInfo() = CynodorRankingEntity.RankingData.TopRanker.ProfileInfo(
    level = level ?: 0,
    profileId = profileId ?: 0,
    profileImageUrl = profileImageUrl ?: "",
    anchor = anchor,
    profileNickName = profileNickName ?: ""
)
