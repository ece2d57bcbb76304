package searchhome

/**
 * 검색홈 최상위 데이터모델.
 *
 * → "bannerList" 와 "keywordList" 를 포함합니다.
 */
data class SearchHomeDto(

    @Kc.c_2("bannerList")
    val bannerList: List<BannerItemDto>,

    @Kc.c_2("keywordList")
    val keywordList: List<KeywordItemDto>,
) {

    /**
     * 검색홈 배너 정보.
     */
    data class BannerItemDto(

        @Kc.c_2("landingUrl")
        val landingUrl: String,

        @Kc.c_2("imageUrl")
        val imageUrl: String,

        @Kc.c_2("title")
        val title: String,

        @Kc.c_2("subtitle")
        val subtitle: String,

        @Kc.c_2("bgColor")
        val bgColor: String,
    )

    /**
     * 검색 키워드 정보.
     * 이동 유형(redirectType) 정보가 포함됩니다.
     */
    data class KeywordItemDto(

        @Kc.c_2("original")
        val original: String,

        @Kc.c_2("redirectType")
        val redirectType: RedirectType?,

        @Kc.c_2("value")
        val value: String,
    )

}
