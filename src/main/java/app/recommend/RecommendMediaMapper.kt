/*
 * Converts a media DTO to an entity media item, keeping only url.
 */
package app.recommend

import recommend.RecommendEntity

fun RecommendMediaDto.toMediaItem(): RecommendEntity.RecommendItem.Media = RecommendEntity.RecommendItem.Media(
    url = url
)
