package app.shortform

import Kc.c_2

/**
 * Every property name in these classes matches its c_2 key except the two in SubTheme.
 */
data class ThemeTypeShortFormDto(
    @c_2("statusCode")
    val statusCode: Int,
    @c_2("success")
    val success: Boolean,
    @c_2("timestamp")
    val timestamp: Long,
    @c_2("reqId")
    val reqId: String,
    @c_2("items")
    val items: List<Item>,
    @c_2("pageInfo")
    val pageInfo: PageInfo,
    @c_2("setup")
    val setup: Setup
) {
    /**
     * productCount is a separate Int from products, and nothing here keeps it equal to
     * products.size. metaData, content and memo may be null, but the other fields may not.
     */
    data class Item(
        @c_2("clientId")
        val clientId: String,
        @c_2("managerId")
        val managerId: String,
        @c_2("operatorId")
        val operatorId: String,
        @c_2("title")
        val title: String,
        @c_2("content")
        val content: String?,
        @c_2("images")
        val images: List<String>,
        @c_2("tags")
        val tags: List<String>,
        @c_2("memo")
        val memo: String?,
        @c_2("enableComment")
        val enableComment: Boolean,
        @c_2("isSeekBar")
        val isSeekBar: Boolean,
        @c_2("metaData")
        val metaData: MetaData?,
        @c_2("id")
        val id: String,
        @c_2("productCount")
        val productCount: Int,
        @c_2("products")
        val products: List<Product>,
        @c_2("createdAt")
        val createdAt: String,
        @c_2("counter")
        val counter: Counter,
        @c_2("playUrl")
        val playUrl: String,
        @c_2("form")
        val form: String,
        @c_2("chapterCount")
        val chapterCount: Int,
        @c_2("duration")
        val duration: Double,
        @c_2("logo")
        val logo: String,
        @c_2("profile")
        val profile: String,
        @c_2("profileImageUrl")
        val profileImageUrl: String,
        @c_2("isRelatedVideos")
        val isRelatedVideos: Boolean
    )

    data class MetaData(
        @c_2("customerProfileNickName")
        val customerProfileNickName: String?,
        @c_2("customerProfileImageUrl")
        val customerProfileImageUrl: String?,
        @c_2("packageProductCode")
        val packageProductCode: String?,
        @c_2("packageProductSaleCode")
        val packageProductSaleCode: String?,
        @c_2("hotelProductCode")
        val hotelProductCode: String?,
        @c_2("customButtonLink")
        val customButtonLink: String?
    )

    /**
     * priceValue, discountPrice and discountRate are nullable Strings, not numbers, so any
     * arithmetic on them needs a null check and parsing first.
     */
    data class Product(
        @c_2("code")
        val code: String,
        @c_2("name")
        val name: String,
        @c_2("brandName")
        val brandName: String,
        @c_2("state")
        val state: String,
        @c_2("priceType")
        val priceType: String,
        @c_2("priceValue")
        val priceValue: String?,
        @c_2("discountPrice")
        val discountPrice: String?,
        @c_2("discountRate")
        val discountRate: String?,
        @c_2("images")
        val images: List<String>,
        @c_2("link")
        val link: String,
        @c_2("id")
        val id: String
    )

    data class Counter(
        @c_2("likeCount")
        val likeCount: Int,
        @c_2("joinCount")
        val joinCount: Int,
        @c_2("commentCount")
        val commentCount: Int,
        @c_2("shareCount")
        val shareCount: Int
    )

    /**
     * next and prev are nullable while hasNextPage and hasPrevPage are always set, so check the
     * flags before reading a page number.
     */
    data class PageInfo(
        @c_2("hasNextPage")
        val hasNextPage: Boolean,
        @c_2("hasPrevPage")
        val hasPrevPage: Boolean,
        @c_2("limit")
        val limit: Int,
        @c_2("page")
        val page: Int,
        @c_2("pagingCounter")
        val pagingCounter: Int,
        @c_2("next")
        val next: Int?,
        @c_2("prev")
        val prev: Int?,
        @c_2("totalItems")
        val totalItems: Int,
        @c_2("totalPages")
        val totalPages: Int
    )

    /**
     * Both themes and subThemes are nullable here, unlike in SubThemeSetup, so callers must handle
     * either one being absent.
     */
    data class Setup(
        @c_2("type")
        val type: String,
        @c_2("device")
        val device: String,
        @c_2("isMainTheme")
        val isMainTheme: Boolean,
        @c_2("themes")
        val themes: Themes?,
        @c_2("thumbnail")
        val thumbnail: Thumbnail,
        @c_2("name")
        val name: String,
        @c_2("isSame")
        val isSame: Boolean,
        @c_2("id")
        val id: String,
        @c_2("client")
        val client: Client,
        @c_2("subThemes")
        val subThemes: List<SubTheme>?
    )

    /**
     * The c_2 keys stay "items" and "setup" while the properties are named subThemeItems and
     * subThemeSetup, so renaming either property leaves its key unchanged. subThemeItems reuses
     * Item, so any field added to Item also applies to sub-theme entries.
     */
    data class SubTheme(
        @c_2("id")
        val id: String,
        @c_2("name")
        val name: String,
        @c_2("items")
        val subThemeItems: List<Item>,
        @c_2("setup")
        val subThemeSetup: SubThemeSetup
    )

    data class Themes(
        @c_2("bgImages")
        val bgImages: BgImages?,
        @c_2("titleType")
        val titleType: String,
        @c_2("linkUrl")
        val linkUrl: String?,
        @c_2("titles")
        val titles: Titles
    )

    /**
     * This mirrors Setup, but themes is non-null and there is no subThemes list, so a sub-theme
     * cannot hold further sub-themes in this model.
     */
    data class SubThemeSetup(
        @c_2("type")
        val type: String,
        @c_2("device")
        val device: String,
        @c_2("isMainTheme")
        val isMainTheme: Boolean,
        @c_2("themes")
        val themes: Themes,
        @c_2("thumbnail")
        val thumbnail: Thumbnail,
        @c_2("name")
        val name: String,
        @c_2("isSame")
        val isSame: Boolean,
        @c_2("id")
        val id: String,
        @c_2("client")
        val client: Client
    )

    data class BgImages(
        @c_2("mobileImageUrl")
        val mobileImageUrl: String?
    )

    /**
     * Only first is required, and second may be null.
     */
    data class Titles(
        @c_2("first")
        val first: First,
        @c_2("second")
        val second: Second?
    )

    data class Thumbnail(
        @c_2("enableProduct")
        val enableProduct: Boolean,
        @c_2("enableRunningtime")
        val enableRunningtime: Boolean,
        @c_2("enableJoinCount")
        val enableJoinCount: Boolean,
        @c_2("enableProfile")
        val enableProfile: Boolean,
        @c_2("enableTitle")
        val enableTitle: Boolean,
        @c_2("enableTag")
        val enableTag: Boolean,
        @c_2("enableIcon")
        val enableIcon: Boolean
    )

    data class Client(
        @c_2("id")
        val id: String,
        @c_2("name")
        val name: String
    )

    data class First(
        @c_2("isButtonName")
        val isButtonName: Boolean,
        @c_2("buttonName")
        val buttonName: String?,
        @c_2("imageUrl")
        val imageUrl: String?,
        @c_2("fontColor")
        val fontColor: String?,
        @c_2("title")
        val title: String?,
        @c_2("bold")
        val bold: Boolean
    )

    /**
     * Unlike First, title here is non-null, while fontSize and mobile are nullable Ints.
     */
    data class Second(
        @c_2("title")
        val title: String,
        @c_2("bold")
        val bold: Boolean,
        @c_2("fontColor")
        val fontColor: String?,
        @c_2("fontSize")
        val fontSize: Int?,
        @c_2("mobile")
        val mobile: Int?
    )
}
