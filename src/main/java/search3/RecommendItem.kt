/*
 * Models a recommended product as one of three closed variants, so a when over them needs no else
 * branch.
 */
package search3

sealed class RecommendItem {

    /**
     * Each variant overrides this, so shared fields can be read without knowing the variant.
     */
    abstract val commonData: RecommendProductCommonData

    data class Package(
        override val commonData: RecommendProductCommonData,
        val depAirLogoImage: String?,
        val depAirNm: String?,
        val shpnCnt: Int?,
    ) : RecommendItem()

    data class Hotel(
        override val commonData: RecommendProductCommonData,
        val grade: Float?,
        val reviewRating: String?,
        val reviewCount: String?,
        val cityNm: String?,
    ) : RecommendItem()

    data class LocalTour(
        override val commonData: RecommendProductCommonData,
        val availableNow: String?,
        val category: String?,
    ) : RecommendItem()
}
