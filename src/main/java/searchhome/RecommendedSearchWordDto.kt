package searchhome

/**
 * 추천 검색어 DTO
 */
data class RecommendedSearchWordDto(
    @Kc.c_2("displayOrder")
    val displayOrder: Int,

    @Kc.c_2("recommendList")
    val recommendList: List<Recommend>,

    @Kc.c_2("themeId")
    val themeId: Int,

    @Kc.c_2("themeNm")
    val themeNm: String
) {
    /**
     * One entry of recommendList. Only logger is nullable, and it is passed to the entity
     * unchanged.
     */
    data class Recommend(
        @Kc.c_2("imgUrl")
        val imgUrl: String,

        @Kc.c_2("renderingKeyword")
        val renderingKeyword: String,

        @Kc.c_2("searchUrl")
        val searchUrl: String,

        @Kc.c_2("logger")
        val logger: com.google.gson.m_2?
    )
}
