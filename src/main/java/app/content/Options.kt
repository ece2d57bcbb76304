/*
 * Holds the options block of a content component as immutable values that Gson fills from JSON.
 * Each property is bound to its JSON key by @SerializedName, so Kotlin names can change without
 * changing the wire format. The outer class carries flags, labels, colours and links, and nests
 * three optional objects: a bottom more button, a schedule summary and a crm block. No logic runs
 * here, and callers read the fields after parsing.
 */
package app.content

import com.google.gson.annotations.SerializedName

/**
 * When a key is missing, Gson leaves the field at the JVM default (null, 0 or false) instead of
 * the Kotlin default. Gson does not call this constructor, because the class has no no-argument
 * one. Non-null String fields can therefore still hold null at runtime.
 */
data class Options(
    @SerializedName("discountGuide")
    val discountGuide: String,
    @SerializedName("isFullMenu")
    val isFullMenu: Boolean,
    @SerializedName("isSoldOut")
    val isSoldOut: Boolean,
    @SerializedName("placeTitle")
    val placeTitle: String,
    @SerializedName("promotionBgColor")
    val promotionBgColor: String,
    @SerializedName("promotionTitle")
    val promotionTitle: String,
    @SerializedName("publishMonth")
    val publishMonth: Int,
    @SerializedName("publishYear")
    val publishYear: Int,
    @SerializedName("shortcutYn")
    val shortcutYn: String,
    @SerializedName("labelText")
    val labelText: String,
    @SerializedName("labelBackgroundColor")
    val labelBackgroundColor: String,
    @SerializedName("crm")
    val crm: Crm? = null,
    @SerializedName("moreTitle")
    val moreTitle: String,
    @SerializedName("moreUrl")
    val moreUrl: String,
    @SerializedName("viewId")
    val viewId: String,
    @SerializedName("notOperatorIds")
    val notOperatorIds: List<String>?,
    @SerializedName("targetType")
    val targetType: String,
    @SerializedName("playtime")
    val playtime: String,
    @SerializedName("autoplay")
    val autoplay: Boolean,
    @SerializedName("setupType")
    val setupType: String,
    @SerializedName("listBottomMoreButton")
    val listBottomMoreButton: ListBottomMoreButton?,
    @SerializedName("schedule")
    val schedule: Schedule? = null,
    @SerializedName("emphasisColor")
    val emphasisColor: String,
    @SerializedName("connectComponentId")
    val connectComponentId: Int,
    @SerializedName("badge")
    val badge: String,
    @SerializedName("topRightImage")
    val topRightImage: BadgeImage?,
    @SerializedName("topLeftImage")
    val topLeftImage: BadgeImage?,
    @SerializedName("buttonColor")
    val buttonColor: String?,
    @SerializedName("more")
    val more: More?,
    @SerializedName("isComingSoon")
    val isComingSoon: Boolean,
    @SerializedName("useNbullet")
    val useNbullet: Boolean,
) {

    // All three fields are nullable, so the button may arrive partly filled, and a reader must
    // check title and url before showing or opening it.
    data class ListBottomMoreButton(
        @SerializedName("targetType")
        val targetType: String?,
        @SerializedName("title")
        val title: String?,
        @SerializedName("url")
        val url: String?,
    )

    // Only profileUrl is declared nullable, and the counts are plain ints that read as 0 when
    // their keys are absent.
    data class Schedule(
        @SerializedName("cityName")
        val cityName: String,
        @SerializedName("copyCount")
        val copyCount: Int,
        @SerializedName("id")
        val id: Int,
        @SerializedName("markersImageUrl")
        val markersImageUrl: String,
        @SerializedName("nickname")
        val nickname: String,
        @SerializedName("profileUrl")
        val profileUrl: String?,
        @SerializedName("viewCount")
        val viewCount: Int
    )

    // Every field, including the Int schedulerKey, is nullable, so any subset of keys may be
    // present.
    data class Crm(
        @SerializedName("darId")
        val darId: String?,
        @SerializedName("dtcmAreaNm")
        val dtcmAreaNm: String?,
        @SerializedName("cityCd")
        val cityCd: String?,
        @SerializedName("cityNm")
        val cityNm: String?,
        @SerializedName("countryCd")
        val countryCd: String?,
        @SerializedName("countryNm")
        val countryNm: String?,
        @SerializedName("schdRcmnTitle")
        val schdRcmnTitle: String?,
        @SerializedName("schedulerKey")
        val schedulerKey: Int?,
    )
}
