/*
 * Keeps only subtitle and title; description and both display times are dropped.
 */
package app.recommend

import recommend.RecommendEntity

fun RecommendDisplayInfoDto.toModel(): RecommendEntity.RecommendItem.DisplayInfo {
    return RecommendEntity.RecommendItem.DisplayInfo(
        subtitle = subtitle,
        title = title,
    )
}
