/*
 * Immutable holder for banner and recommendation-keyword lists, with custom toString output for it
 * and both nested types.
 */
package chatroom

data class BannerAndRecommendKeywordsEntity(
    val bannersList: List<Banner>,
    val recommendationsList: List<Recommendation>,
) {

    data class Banner(
        val imageUrl: String,
        val landingUrl: String,
    )
    {
        override fun toString(): String {
            // The label reads "Banners" rather than the class name, so log lines show that text.
            return "Banners(imageUrl=$imageUrl, landingUrl=$landingUrl)"
        }
    }

    data class Recommendation(
        val name: String,
    ) {
        override fun toString(): String {
            return "Recommendations(name=$name)"
        }
    }

    /**
     * The nested lists print through their elements' own toString overrides.
     */
    override fun toString(): String {
        return "BannerAndRecommendKeywordsEntity(bannersList=$bannersList, recommendationsList=$recommendationsList)"
    }

}
