/*
 * Gson maps a paged JSON feed of short-form video entries onto immutable Kotlin data classes, each
 * property bound to the JSON key named in its SerializedName annotation. The top-level response
 * nests one list of items, each with a counter and a product list, plus one PageInfo and one
 * Setup. Because these classes lack a no-argument constructor, Gson allocates them without running
 * Kotlin's constructor, so a key missing from the JSON leaves even a non-null property null at
 * runtime.
 */
package app.shortform

import com.google.gson.annotations.SerializedName

/**
 * The annotations pin the wire keys, so renaming a Kotlin property does not change parsing as long
 * as its annotation stays. statusCode and success are stored as read, and nothing here checks one
 * against the other.
 */
data class ShortFormDto(
    @SerializedName("items")
    val items: List<Item>,
    @SerializedName("pageInfo")
    val pageInfo: PageInfo,
    @SerializedName("setup")
    val setup: Setup,
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("timestamp")
    val timestamp: Long
) {
    /**
     * One feed entry. chapterCount and productCount are plain numbers kept apart from the products
     * list, and no code here keeps them equal to any list size.
     */
    data class Item(
        @SerializedName("chapterCount")
        val chapterCount: Int,
        @SerializedName("clientId")
        val clientId: String,
        @SerializedName("content")
        val content: String,
        @SerializedName("counter")
        val counter: Counter,
        @SerializedName("duration")
        val duration: Double,
        @SerializedName("enableComment")
        val enableComment: Boolean,
        @SerializedName("id")
        val id: String,
        @SerializedName("images")
        val images: List<String>,
        @SerializedName("isRelatedVideos")
        val isRelatedVideos: Boolean,
        @SerializedName("isSeekBar")
        val isSeekBar: Boolean,
        @SerializedName("logo")
        val logo: String,
        @SerializedName("playUrl")
        val playUrl: String,
        @SerializedName("productCount")
        val productCount: Int,
        @SerializedName("products")
        val products: List<Product>,
        @SerializedName("profile")
        val profile: String,
        @SerializedName("profileImageUrl")
        val profileImageUrl: String,
        @SerializedName("tags")
        val tags: List<String>,
        @SerializedName("title")
        val title: String
    ) {
        /**
         * Four integer tallies, each parsed directly from its own key.
         */
        data class Counter(
            @SerializedName("commentCount")
            val commentCount: Int,
            @SerializedName("joinCount")
            val joinCount: Int,
            @SerializedName("likeCount")
            val likeCount: Int,
            @SerializedName("shareCount")
            val shareCount: Int
        )

        /**
         * Prices and the discount rate are kept as strings rather than numbers. discountPrice and
         * priceValue are the only product fields typed nullable, so an explicit JSON null there is
         * expected by the type.
         */
        data class Product(
            @SerializedName("brandName")
            val brandName: String,
            @SerializedName("code")
            val code: String,
            @SerializedName("discountPrice")
            val discountPrice: String?,
            @SerializedName("discountRate")
            val discountRate: String,
            @SerializedName("id")
            val id: String,
            @SerializedName("images")
            val images: List<String>,
            @SerializedName("link")
            val link: String,
            @SerializedName("name")
            val name: String,
            @SerializedName("priceType")
            val priceType: String,
            @SerializedName("priceValue")
            val priceValue: String?,
            @SerializedName("state")
            val state: String
        )
    }

    /**
     * The hasNextPage and hasPrevPage flags are separate booleans from next and prev. Nothing in
     * this class derives one from the other, so callers read both as the server sent them.
     */
    data class PageInfo(
        @SerializedName("hasNextPage")
        val hasNextPage: Boolean,
        @SerializedName("hasPrevPage")
        val hasPrevPage: Boolean,
        @SerializedName("limit")
        val limit: Int,
        @SerializedName("next")
        val next: Int,
        @SerializedName("page")
        val page: Int,
        @SerializedName("pagingCounter")
        val pagingCounter: Int,
        @SerializedName("prev")
        val prev: Int,
        @SerializedName("totalItems")
        val totalItems: Int,
        @SerializedName("totalPages")
        val totalPages: Int
    )

    /**
     * Settings block sent once per response rather than per item. device and type are free
     * strings, not enums, so any value the server sends is accepted.
     */
    data class Setup(
        @SerializedName("client")
        val client: Client,
        @SerializedName("device")
        val device: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("isSame")
        val isSame: Boolean,
        @SerializedName("name")
        val name: String,
        @SerializedName("thumbnail")
        val thumbnail: Thumbnail,
        @SerializedName("type")
        val type: String
    ) {
        data class Client(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        )

        /**
         * Display switches, each a boolean read from its own key, with no defaults applied by this
         * class.
         */
        data class Thumbnail(
            @SerializedName("enableJoinCount")
            val enableJoinCount: Boolean,
            @SerializedName("enableProduct")
            val enableProduct: Boolean,
            @SerializedName("enableProfile")
            val enableProfile: Boolean,
            @SerializedName("enableRunningtime")
            val enableRunningtime: Boolean,
            @SerializedName("enableTitle")
            val enableTitle: Boolean
        )
    }
}
