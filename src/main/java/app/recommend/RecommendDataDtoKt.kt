/*
 * Maps a parsed item to the domain model; options convert only when present, and id and price are
 * dropped.
 */
package app.recommend

import recommend.RecommendEntity

fun RecommendDataDto.toModel(): RecommendEntity.RecommendItem {
    return RecommendEntity.RecommendItem(
        anchor = anchor,
        displayInfo = displayInfo.toModel(),
        media = media.toMediaItem(),
        options = options?.toOptionsItem(),
    )
}
