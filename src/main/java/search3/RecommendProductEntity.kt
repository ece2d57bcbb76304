/*
 * Carries a themed list of recommended items.
 */
package search3

data class RecommendProductEntity(
    val themeId: String?,
    val themeNm: String?,
    val placeholder: String?,
    val searchBarTooltipYn: String,
    val dataList: List<RecommendItem>,
    val prodCdLists: String,
) {
    companion object {
        /**
         * Builds an instance with null theme fields, no items and empty strings for the required
         * text fields.
         */
        fun empty() : RecommendProductEntity {
            return RecommendProductEntity(null, null, null, "", emptyList(), "")
        }
    }
}
