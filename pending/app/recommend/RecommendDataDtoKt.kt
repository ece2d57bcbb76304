package app.recommend

import recommend.RecommendEntity

fun RecommendDataDto.toModel(): RecommendEntity.RecommendItem {
    return RecommendEntity.RecommendItem(
        anchor = anchor,
        displayInfo = displayInfo.toModel(),
        mediaItem = media.toMediaItem(),
        options = options?.toOptionsItem(),
    )
}
