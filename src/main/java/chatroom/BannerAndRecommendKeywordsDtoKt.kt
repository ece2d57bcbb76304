/*
 * Converts the DTO into the entity, copying each banner's image and landing URLs and each
 * recommendation's name into the entity's nested types.
 */
package chatroom

import chatroom.BannerAndRecommendKeywordsEntity.Banner
import chatroom.BannerAndRecommendKeywordsEntity.Recommendation

fun BannerAndRecommendKeywordsDto.toEntity() : BannerAndRecommendKeywordsEntity {
    return BannerAndRecommendKeywordsEntity(
        bannersList = this.bannersList.map {
            Banner(
                imageUrl = it.imageUrl,
                landingUrl = it.landingUrl
            )
        },
        recommendationsList = this.recommendationsList.map {
            Recommendation(
                name = it.name
            )
        }
    )
}
