/*
 * Describes one JSON response as nested Gson-mapped data classes: a status envelope, a page of
 * Item entries with their products and counters, paging data in PageInfo, and a Setup holding
 * display options and optional sub-themes. Gson fills these classes by reflection through the
 * SerializedName keys, so the JSON shape decides what ends up in each field. Item, Thumbnail,
 * Themes and Client are shared by the top-level Setup and each SubTheme, so changing one of them
 * changes both levels. The classes declare only val properties and no logic of their own.
 */
package app.shortform

import com.google.gson.annotations.SerializedName

/**
 * Every property name in these classes matches its SerializedName key except the two in SubTheme.
 */
data class ThemeTypeShortFormDto(
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("timestamp")
    val timestamp: Long,
    @SerializedName("reqId")
    val reqId: String,
    @SerializedName("items")
    val items: List<Item>,
    @SerializedName("pageInfo")
    val pageInfo: PageInfo,
    @SerializedName("setup")
    val setup: Setup
) {
    /**
     * One entry of the items list, reused for SubTheme.subThemeItems. Only content, memo and
     * metaData are declared nullable. These classes have no no-argument constructor, so Gson
     * allocates them without running their constructors. A key missing from the payload, such as
     * playUrl, can therefore leave null in a non-null property, and the failure shows up when that
     * property is used, not during parsing.
     */
    data class Item(
        @SerializedName("clientId")
        val clientId: String,
        @SerializedName("managerId")
        val managerId: String,
        @SerializedName("operatorId")
        val operatorId: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("content")
        val content: String?,
        @SerializedName("images")
        val images: List<String>,
        @SerializedName("tags")
        val tags: List<String>,
        @SerializedName("memo")
        val memo: String?,
        @SerializedName("enableComment")
        val enableComment: Boolean,
        @SerializedName("isSeekBar")
        val isSeekBar: Boolean,
        @SerializedName("metaData")
        val metaData: MetaData?,
        @SerializedName("id")
        val id: String,
        @SerializedName("productCount")
        val productCount: Int,
        @SerializedName("products")
        val products: List<Product>,
        @SerializedName("createdAt")
        val createdAt: String,
        @SerializedName("counter")
        val counter: Counter,
        @SerializedName("playUrl")
        val playUrl: String,
        @SerializedName("form")
        val form: String,
        @SerializedName("chapterCount")
        val chapterCount: Int,
        @SerializedName("duration")
        val duration: Double,
        @SerializedName("logo")
        val logo: String,
        @SerializedName("profile")
        val profile: String,
        @SerializedName("profileImageUrl")
        val profileImageUrl: String,
        @SerializedName("isRelatedVideos")
        val isRelatedVideos: Boolean
    )

    /**
     * All six fields are nullable, and Item.metaData is nullable too, so each read needs two null
     * checks, for example item.metaData?.hotelProductCode.
     */
    data class MetaData(
        @SerializedName("customerProfileNickName")
        val customerProfileNickName: String?,
        @SerializedName("customerProfileImageUrl")
        val customerProfileImageUrl: String?,
        @SerializedName("packageProductCode")
        val packageProductCode: String?,
        @SerializedName("packageProductSaleCode")
        val packageProductSaleCode: String?,
        @SerializedName("hotelProductCode")
        val hotelProductCode: String?,
        @SerializedName("customButtonLink")
        val customButtonLink: String?
    )

    /**
     * Prices are typed as strings, and priceValue, discountPrice and discountRate may each be
     * null, so any arithmetic on them needs parsing and a null branch first.
     */
    data class Product(
        @SerializedName("code")
        val code: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("brandName")
        val brandName: String,
        @SerializedName("state")
        val state: String,
        @SerializedName("priceType")
        val priceType: String,
        @SerializedName("priceValue")
        val priceValue: String?,
        @SerializedName("discountPrice")
        val discountPrice: String?,
        @SerializedName("discountRate")
        val discountRate: String?,
        @SerializedName("images")
        val images: List<String>,
        @SerializedName("link")
        val link: String,
        @SerializedName("id")
        val id: String
    )

    /**
     * Four non-null Int counters nested in each Item. Gson reads these with an Int conversion, so
     * a JSON number outside the Int range makes parsing throw instead of wrapping.
     */
    data class Counter(
        @SerializedName("likeCount")
        val likeCount: Int,
        @SerializedName("joinCount")
        val joinCount: Int,
        @SerializedName("commentCount")
        val commentCount: Int,
        @SerializedName("shareCount")
        val shareCount: Int
    )

    /**
     * next and prev are the only nullable fields here. Nothing in the class ties them to
     * hasNextPage and hasPrevPage, so a caller that uses next must still handle null even when
     * hasNextPage is true.
     */
    data class PageInfo(
        @SerializedName("hasNextPage")
        val hasNextPage: Boolean,
        @SerializedName("hasPrevPage")
        val hasPrevPage: Boolean,
        @SerializedName("limit")
        val limit: Int,
        @SerializedName("page")
        val page: Int,
        @SerializedName("pagingCounter")
        val pagingCounter: Int,
        @SerializedName("next")
        val next: Int?,
        @SerializedName("prev")
        val prev: Int?,
        @SerializedName("totalItems")
        val totalItems: Int,
        @SerializedName("totalPages")
        val totalPages: Int
    )

    /**
     * Compared with SubThemeSetup, this class declares themes as nullable and adds subThemes,
     * which is also nullable. SubThemeSetup has no subThemes field, so sub-themes nest only one
     * level deep here, and Gson skips any deeper subThemes key as unknown.
     */
    data class Setup(
        @SerializedName("type")
        val type: String,
        @SerializedName("device")
        val device: String,
        @SerializedName("isMainTheme")
        val isMainTheme: Boolean,
        @SerializedName("themes")
        val themes: Themes?,
        @SerializedName("thumbnail")
        val thumbnail: Thumbnail,
        @SerializedName("name")
        val name: String,
        @SerializedName("isSame")
        val isSame: Boolean,
        @SerializedName("id")
        val id: String,
        @SerializedName("client")
        val client: Client,
        @SerializedName("subThemes")
        val subThemes: List<SubTheme>?
    )

    /**
     * The SerializedName keys stay "items" and "setup" while the properties are named subThemeItems and
     * subThemeSetup, so renaming either property leaves its key unchanged. subThemeItems reuses
     * Item, so any field added to Item also applies to sub-theme entries.
     */
    data class SubTheme(
        @SerializedName("id")
        val id: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("items")
        val subThemeItems: List<Item>,
        @SerializedName("setup")
        val subThemeSetup: SubThemeSetup
    )

    /**
     * Shared by Setup, where it is nullable, and SubThemeSetup, where it is not. titles is
     * non-null, while bgImages and linkUrl may be null.
     */
    data class Themes(
        @SerializedName("bgImages")
        val bgImages: BgImages?,
        @SerializedName("titleType")
        val titleType: String,
        @SerializedName("linkUrl")
        val linkUrl: String?,
        @SerializedName("titles")
        val titles: Titles
    )

    /**
     * Has the same keys as Setup except subThemes, and declares themes non-null. A sub-theme
     * payload without a themes object still deserializes, but it leaves null in a field Kotlin
     * treats as never null.
     */
    data class SubThemeSetup(
        @SerializedName("type")
        val type: String,
        @SerializedName("device")
        val device: String,
        @SerializedName("isMainTheme")
        val isMainTheme: Boolean,
        @SerializedName("themes")
        val themes: Themes,
        @SerializedName("thumbnail")
        val thumbnail: Thumbnail,
        @SerializedName("name")
        val name: String,
        @SerializedName("isSame")
        val isSame: Boolean,
        @SerializedName("id")
        val id: String,
        @SerializedName("client")
        val client: Client
    )

    /**
     * Holds one nullable URL. Themes.bgImages is nullable as well, so reaching the URL takes
     * checks at both levels.
     */
    data class BgImages(
        @SerializedName("mobileImageUrl")
        val mobileImageUrl: String?
    )

    /**
     * first is non-null by type and second is optional. The two shapes differ: only Second has
     * fontSize and mobile, and only First has the button and image fields.
     */
    data class Titles(
        @SerializedName("first")
        val first: First,
        @SerializedName("second")
        val second: Second?
    )

    /**
     * Seven independent flags compile to primitive booleans. Because Gson skips the constructor,
     * any flag whose key is absent stays false.
     */
    data class Thumbnail(
        @SerializedName("enableProduct")
        val enableProduct: Boolean,
        @SerializedName("enableRunningtime")
        val enableRunningtime: Boolean,
        @SerializedName("enableJoinCount")
        val enableJoinCount: Boolean,
        @SerializedName("enableProfile")
        val enableProfile: Boolean,
        @SerializedName("enableTitle")
        val enableTitle: Boolean,
        @SerializedName("enableTag")
        val enableTag: Boolean,
        @SerializedName("enableIcon")
        val enableIcon: Boolean
    )

    data class Client(
        @SerializedName("id")
        val id: String,
        @SerializedName("name")
        val name: String
    )

    /**
     * isButtonName and bold are the only non-null fields. buttonName, imageUrl, fontColor and
     * title may each be null, so callers must check every one before use.
     */
    data class First(
        @SerializedName("isButtonName")
        val isButtonName: Boolean,
        @SerializedName("buttonName")
        val buttonName: String?,
        @SerializedName("imageUrl")
        val imageUrl: String?,
        @SerializedName("fontColor")
        val fontColor: String?,
        @SerializedName("title")
        val title: String?,
        @SerializedName("bold")
        val bold: Boolean
    )

    /**
     * title is non-null here, while First.title is nullable. fontSize and mobile are boxed
     * nullable Ints, so a JSON null or a missing key gives null rather than 0.
     */
    data class Second(
        @SerializedName("title")
        val title: String,
        @SerializedName("bold")
        val bold: Boolean,
        @SerializedName("fontColor")
        val fontColor: String?,
        @SerializedName("fontSize")
        val fontSize: Int?,
        @SerializedName("mobile")
        val mobile: Int?
    )
}
