/*
 * Maps option DTOs to entity options; bgColor, exhibition and tags are dropped.
 */
package app.recommend

import recommend.RecommendEntity

fun RecommendOptionsDto.toOptionsItem(): RecommendEntity.RecommendItem.Options = RecommendEntity.RecommendItem.Options(
    crm = crm.toModel(),
    layoutType = layoutType,
    titleColor = titleColor,
    subtitleColor = subtitleColor
)
