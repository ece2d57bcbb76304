package chatroom

import chatroom.BannerAndRecommendKeywordsEntity.Banner
import chatroom.BannerAndRecommendKeywordsEntity.Recommendation

/**
 * Maps one to one, so list order and size are kept, and an empty DTO list gives an empty entity
 * list.
 */
fun BannerAndRecommendKeywordsDto.toEntity() : BannerAndRecommendKeywordsEntity {
    return BannerAndRecommendKeywordsEntity(
        bannersList = this.bannersListValue.map {
            Banner(
                imageUrl = it.imageUrlValue,
                landingUrl = it.landingUrlValue
            )
        },
        recommendationsList = this.recommendationsListValue.map {
            Recommendation(
                name = it.nameValue
            )
        }
    )
}
