package app.content

/**
 * Only crm and schedule have defaults, so a Kotlin call may leave them out and get null. Every
 * other parameter must be passed explicitly, including nullable ones such as notOperatorIds,
 * topRightImage and more. Generated equals, hashCode and copy cover all of these parameters.
 */
data class Options(
    @Kc.c_2("discountGuide")
    val discountGuide: String,
    @Kc.c_2("isFullMenu")
    val isFullMenu: Boolean,
    @Kc.c_2("isSoldOut")
    val isSoldOut: Boolean,
    @Kc.c_2("placeTitle")
    val placeTitle: String,
    @Kc.c_2("promotionBgColor")
    val promotionBgColor: String,
    @Kc.c_2("promotionTitle")
    val promotionTitle: String,
    @Kc.c_2("publishMonth")
    val publishMonth: Int,
    @Kc.c_2("publishYear")
    val publishYear: Int,
    @Kc.c_2("shortcutYn")
    val shortcutYn: String,
    @Kc.c_2("labelText")
    val labelText: String,
    @Kc.c_2("labelBackgroundColor")
    val labelBackgroundColor: String,
    @Kc.c_2("crm")
    val crm: Crm? = null,
    @Kc.c_2("moreTitle")
    val moreTitle: String,
    @Kc.c_2("moreUrl")
    val moreUrl: String,
    @Kc.c_2("viewId")
    val viewId: String,
    @Kc.c_2("notOperatorIds")
    val notOperatorIds: List<String>?,
    @Kc.c_2("targetType")
    val targetType: String,
    @Kc.c_2("playtime")
    val playtime: String,
    @Kc.c_2("autoplay")
    val autoplay: Boolean,
    @Kc.c_2("setupType")
    val setupType: String,
    @Kc.c_2("listBottomMoreButton")
    val listBottomMoreButton: ListBottomMoreButton?,
    @Kc.c_2("schedule")
    val schedule: Schedule? = null,
    @Kc.c_2("emphasisColor")
    val emphasisColor: String,
    @Kc.c_2("connectComponentId")
    val connectComponentId: Int,
    @Kc.c_2("badge")
    val badge: String,
    @Kc.c_2("topRightImage")
    val topRightImage: BadgeImage?,
    @Kc.c_2("topLeftImage")
    val topLeftImage: BadgeImage?,
    @Kc.c_2("buttonColor")
    val buttonColor: String?,
    @Kc.c_2("more")
    val more: MoreLink?,
    @Kc.c_2("isComingSoon")
    val isComingSoon: Boolean,
    @Kc.c_2("useNbullet")
    val useNbullet: Boolean,
) {

    // Each of the three fields may be null independently of the others.
    data class ListBottomMoreButton(
        @Kc.c_2("targetType")
        val targetType: String?,
        @Kc.c_2("title")
        val title: String?,
        @Kc.c_2("url")
        val url: String?,
    )

    // profileUrl is the only field here that may be null.
    data class Schedule(
        @Kc.c_2("cityName")
        val cityName: String,
        @Kc.c_2("copyCount")
        val copyCount: Int,
        @Kc.c_2("id")
        val id: Int,
        @Kc.c_2("markersImageUrl")
        val markersImageUrl: String,
        @Kc.c_2("nickname")
        val nickname: String,
        @Kc.c_2("profileUrl")
        val profileUrl: String?,
        @Kc.c_2("viewCount")
        val viewCount: Int
    )

    // Every field may be null, but none has a default, so all eight must still be supplied when
    // constructing a Crm.
    data class Crm(
        @Kc.c_2("darId")
        val darId: String?,
        @Kc.c_2("dtcmAreaNm")
        val dtcmAreaNm: String?,
        @Kc.c_2("cityCd")
        val cityCd: String?,
        @Kc.c_2("cityNm")
        val cityNm: String?,
        @Kc.c_2("countryCd")
        val countryCd: String?,
        @Kc.c_2("countryNm")
        val countryNm: String?,
        @Kc.c_2("schdRcmnTitle")
        val schdRcmnTitle: String?,
        @Kc.c_2("schedulerKey")
        val schedulerKey: Int?,
    )
}
