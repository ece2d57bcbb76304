package presentation.model.banner

import app.content.Item
import app.content.Margin
import app.travel.model.InfographicsEntity
import app.util.AppUtils
import chatroom.BannerAndRecommendKeywordsEntity
import search3.SearchHomeEntity
import ui.model.ComponentData

/**
 * [T] : 배너로 사용될 데이터 타입
 * @param bannerItems : List<[BannerItemEntity]<T>> - 배너 아이템 목록
 * @param hanaTopMargin : [Margin] - 상단 margin
 */
data class HorizontalSwipeBannerEntity<T>(
    var bannerItems: List<BannerItemEntity<T>> = emptyList(),
    var hanaTopMargin: Margin? = null,
) {

    /**
     * 각 배너 데이터 클래스(e.g @Item, @InfographicsEntity.BannerItemEntity ...)
     * @param image : String - 배너 이미지 경로
     * @param bannerItem : T? - Data
     * */
    data class BannerItemEntity<T>(
        var image: String = "",
        var bannerItem: T? = null
    )

    /**
     * fromBannerList builds directly rather than through createEntity, so its top margin stays
     * null. fromSearchHomeBannerList passes no image mapper, so every image is empty.
     */
    companion object {

        /**
         * [HorizontalSwipeBannerEntity]를 생성하는 팩토리 메소드
         * @param items : List of [T] - 배너에 들어갈 아이템
         * @param hanaTopMargin : [Margin] - 상단 margin
         * @param itemMapToImage : ([T])->String
         * 아이템의 이미지 경로를 반환하는 lambda, 없거나 결과가 없으면 빈 문자열
         */
        fun <T> createEntity(
            items: List<T>?,
            hanaTopMargin: Margin? = null,
            itemMapToImage: ((T)->String)? = null,
        ): HorizontalSwipeBannerEntity<T> {
            // A null items list gives an empty banner list, never null. Each item maps to exactly
            // one entry, keeping order and duplicates. Without itemMapToImage every image is the
            // empty string; e.g. items [a, b] with mapper { "x" } give [("x", a), ("x", b)].
            return HorizontalSwipeBannerEntity(
                bannerItems = items?.map { BannerItemEntity(itemMapToImage?.invoke(it) ?: "", it) } ?: emptyList(),
                hanaTopMargin = hanaTopMargin,
            )
        }

        /** [ComponentData] 블록으로 배너 생성 */
        fun fromItem(item: ComponentData): HorizontalSwipeBannerEntity<Item> = createEntity(
            items = item.getItems(),
            hanaTopMargin = item.component.margin,
            itemMapToImage = { it.media?.url?.let { url -> AppUtils.toResizedImageUrl(url) } ?: "" },
        )

        /** 인포그라픽 배너 생성 */
        fun fromInfographics(infographics: InfographicsEntity): HorizontalSwipeBannerEntity<InfographicsEntity.BannerItemEntity> = createEntity(
            items = infographics.items,
            itemMapToImage = { it.imageUrl },
        )

        /** 배너 목록으로 배너 생성 */
        fun fromBannerList(bannerList: List<BannerAndRecommendKeywordsEntity.Banner>) = HorizontalSwipeBannerEntity(bannerList.map { BannerItemEntity(it.imageUrl, it) })

        /** 검색홈 배너 생성 */
        fun fromSearchHomeBannerList(
            searchHomeBannerList: List<SearchHomeEntity.BannerItemEntity>
        ): HorizontalSwipeBannerEntity<SearchHomeEntity.BannerItemEntity> = createEntity(searchHomeBannerList)
    }
}
