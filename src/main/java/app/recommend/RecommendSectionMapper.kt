/*
 * Builds the entity by mapping every recommendData element through toModel, keeping order.
 */
package app.recommend

import recommend.RecommendEntity

fun RecommendDto.toRecommendSection(): RecommendEntity {
    return RecommendEntity(
        recommendData = recommendData.map { it.toModel() }
    )
}
