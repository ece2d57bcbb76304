/*
 * Converts a recommended-search DTO into the domain entity, copying each keyword item field by
 * field; only the item list and theme name are carried over.
 */
package searchhome

import search3.Recommend
import search3.RecommendedSearchWordEntity

/**
 * DTO → Entity 변환
 *
 */
fun RecommendedSearchWordDto.toDomain(): RecommendedSearchWordEntity {

    // map keeps the item order, and an empty list gives an empty list.
    val recommendList = this.recommendList.map { item ->
        Recommend(
            imgUrl = item.imgUrl,
            renderingKeyword = item.renderingKeyword,
            searchUrl = item.searchUrl,
            logger = item.logger,
        )
    }

    return RecommendedSearchWordEntity(
        recommendList = recommendList,
        themeNm = themeNm
    )
}
