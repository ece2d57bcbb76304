/*
 * Copies both fields unchanged into the domain Crm model, passing nulls through as null.
 */
package app.recommend

import recommend.RecommendEntity

fun RecommendCrmDto.toModel(): RecommendEntity.RecommendItem.Options.Crm {
    return RecommendEntity.RecommendItem.Options.Crm(
        oppbTitlNm = oppbTitlNm,
        plnnExhtId = plnnExhtId,
    )
}
