package searchhome

import com.google.gson.annotations.SerializedName
import search3.RedirectType

/**
 * 검색홈 최상위 데이터모델.
 *
 * → "bannerList" 와 "keywordList" 를 포함합니다.
 */
data class SearchHomeDto(

    @SerializedName("bannerList")
    val bannerList: List<BannerItemDto>,

    @SerializedName("keywordList")
    val keywordList: List<KeywordItemDto>,
) {

    /**
     * 검색홈 배너 정보.
     */
    data class BannerItemDto(

        @SerializedName("landingUrl")
        val landingUrl: String,

        @SerializedName("imageUrl")
        val imageUrl: String,

        @SerializedName("title")
        val title: String,

        @SerializedName("subtitle")
        val subtitle: String,

        @SerializedName("bgColor")
        val bgColor: String,
    )

    /**
     * 검색 키워드 정보.
     * 이동 유형(redirectType) 정보가 포함됩니다.
     */
    data class KeywordItemDto(

        @SerializedName("original")
        val original: String,

        @SerializedName("redirectType")
        val redirectType: RedirectType?,

        @SerializedName("value")
        val value: String,
    )

}
