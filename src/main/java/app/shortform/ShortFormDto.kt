package app.shortform

import Kc.c_2

/**
 * As a data class, equality covers all six fields, timestamp included, so two responses with
 * identical items still compare unequal when their timestamps differ.
 */
data class ShortFormDto(
    @c_2("items")
    val items: List<Item>,
    @c_2("pageInfo")
    val pageInfo: PageInfo,
    @c_2("setup")
    val setup: Setup,
    @c_2("statusCode")
    val statusCode: Int,
    @c_2("success")
    val success: Boolean,
    @c_2("timestamp")
    val timestamp: Long
) {
    /**
     * Equality includes the nested lists and Counter, so an item whose like count changes is no
     * longer equal to its earlier copy.
     */
    data class Item(
        @c_2("chapterCount")
        val chapterCount: Int,
        @c_2("clientId")
        val clientId: String,
        @c_2("content")
        val content: String,
        @c_2("counter")
        val counter: Counter,
        @c_2("duration")
        val duration: Double,
        @c_2("enableComment")
        val enableComment: Boolean,
        @c_2("id")
        val id: String,
        @c_2("images")
        val images: List<String>,
        @c_2("isRelatedVideos")
        val isRelatedVideos: Boolean,
        @c_2("isSeekBar")
        val isSeekBar: Boolean,
        @c_2("logo")
        val logo: String,
        @c_2("playUrl")
        val playUrl: String,
        @c_2("productCount")
        val productCount: Int,
        @c_2("products")
        val products: List<Product>,
        @c_2("profile")
        val profile: String,
        @c_2("profileImageUrl")
        val profileImageUrl: String,
        @c_2("tags")
        val tags: List<String>,
        @c_2("title")
        val title: String
    ) {
        data class Counter(
            @c_2("commentCount")
            val commentCount: Int,
            @c_2("joinCount")
            val joinCount: Int,
            @c_2("likeCount")
            val likeCount: Int,
            @c_2("shareCount")
            val shareCount: Int
        )

        /**
         * Only discountPrice and priceValue may be null. Every price field and discountRate is a
         * String, so any arithmetic or comparison needs parsing first.
         */
        data class Product(
            @c_2("brandName")
            val brandName: String,
            @c_2("code")
            val code: String,
            @c_2("discountPrice")
            val discountPrice: String?,
            @c_2("discountRate")
            val discountRate: String,
            @c_2("id")
            val id: String,
            @c_2("images")
            val images: List<String>,
            @c_2("link")
            val link: String,
            @c_2("name")
            val name: String,
            @c_2("priceType")
            val priceType: String,
            @c_2("priceValue")
            val priceValue: String?,
            @c_2("state")
            val state: String
        )
    }

    /**
     * next and prev are non-null Ints, so they hold a number even when hasNextPage or hasPrevPage
     * is false. Check the flag before using the page number.
     */
    data class PageInfo(
        @c_2("hasNextPage")
        val hasNextPage: Boolean,
        @c_2("hasPrevPage")
        val hasPrevPage: Boolean,
        @c_2("limit")
        val limit: Int,
        @c_2("next")
        val next: Int,
        @c_2("page")
        val page: Int,
        @c_2("pagingCounter")
        val pagingCounter: Int,
        @c_2("prev")
        val prev: Int,
        @c_2("totalItems")
        val totalItems: Int,
        @c_2("totalPages")
        val totalPages: Int
    )

    data class Setup(
        @c_2("client")
        val client: Client,
        @c_2("device")
        val device: String,
        @c_2("id")
        val id: String,
        @c_2("isSame")
        val isSame: Boolean,
        @c_2("name")
        val name: String,
        @c_2("thumbnail")
        val thumbnail: Thumbnail,
        @c_2("type")
        val type: String
    ) {
        data class Client(
            @c_2("id")
            val id: String,
            @c_2("name")
            val name: String
        )

        data class Thumbnail(
            @c_2("enableJoinCount")
            val enableJoinCount: Boolean,
            @c_2("enableProduct")
            val enableProduct: Boolean,
            @c_2("enableProfile")
            val enableProfile: Boolean,
            @c_2("enableRunningtime")
            val enableRunningtime: Boolean,
            @c_2("enableTitle")
            val enableTitle: Boolean
        )
    }
}
