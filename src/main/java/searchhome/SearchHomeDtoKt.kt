/*
 * Converts the search-home DTO into its domain entity by mapping banners and keywords separately,
 * in their original order, and joining both lists in one entity.
 */
package searchhome

import search3.SearchHomeEntity

/**
 * DTO → Entity 변환
 *
 */
fun SearchHomeDto.toDomain(): SearchHomeEntity {

    val bannerItemList = this.bannerList.map { item ->
        SearchHomeEntity.BannerItemEntity(
            landingUrl = item.landingUrl,
            imageUrl = item.imageUrl,
            title = item.title,
            subtitle = item.subtitle,
            bgColor = item.bgColor
        )
    }

    // Only redirectType goes through RedirectTypeMapper, which is handed the nullable DTO value;
    // the other fields are copied unchanged.
    val keywordItemList = this.keywordList.map { item ->
        SearchHomeEntity.KeywordItemEntity(
            original = item.original,
            redirectType = RedirectTypeMapper.toEntity(item.redirectType),
            value = item.value
        )
    }

    return SearchHomeEntity(
        bannerList = bannerItemList,
        keywordList = keywordItemList
    )
}
