/*
 * Groups two lists, banners and keywords. Of all the fields, only a keyword's redirectType is
 * mutable, so it can change after construction.
 */
package search3

data class SearchHomeEntity(
    val bannerList: List<BannerItemEntity>,
    val keywordList: List<KeywordItemEntity>,
) {

    data class BannerItemEntity(
        val landingUrl: String,
        val imageUrl: String,
        val title: String,
        val subtitle: String,
        val bgColor: String,
    )

    data class KeywordItemEntity(
        val original: String,
        var redirectType: RedirectType,
        val value: String,
    )

}
