package app.draravex

import Kc.c_2

/**
 * inform and isSubscribed are var and feed the generated equals and hashCode. Changing either
 * while the object sits in a hash-based collection breaks lookups. teaserShortUrl is the only
 * nullable field.
 */
data class DraraVexData (
    @c_2("broadcastId") val broadcastId: String,
    @c_2("broadcastName") val broadcastName: String,
    @c_2("broadcastThumbnailList") val broadcastThumbnailList: List<Thumbnail>,
    @c_2("broadcastTypeCode") val broadcastTypeCode: String,
    @c_2("endDt") val endDt: String,
    @c_2("hashTagList") val hashTagList: List<String>,
    @c_2("inform") var inform: Boolean,
    @c_2("productList") val liveProductList: List<Product>,
    @c_2("room") val liveRoom: LiveRoom,
    @c_2("shortUrl") val shortUrl: String,
    @c_2("startDt") val startDt: String,
    @c_2("teaserShortUrl") val teaserShortUrl: String?,
    @c_2("thumbnailList") val liveThumbnailList: List<Thumbnail>,
    @c_2("totalDuration") val totalDuration: String,
    @c_2("isSubscribed") var isSubscribed: Boolean,
) {
    /**
     * Prices, rates and type codes stay as String. Nothing here parses them, so any numeric
     * conversion is left to callers.
     */
    data class Product(
        @c_2("discountPrice") val discountPrice: String,
        @c_2("discountRate") val discountRate: String,
        @c_2("discountTypeCode") val discountTypeCode: String,
        @c_2("externalProductId") val externalProductId: String,
        @c_2("price") val price: String,
        @c_2("priceTypeCode") val priceTypeCode: String,
        @c_2("productId") val productId: String,
        @c_2("productName") val productName: String,
        @c_2("productThumbnailUrlList") val liveProductThumbnailUrlList: List<Thumbnail>,
        @c_2("sellingPrice") val sellingPrice: String,
    )

    data class LiveRoom(
        @c_2("chatCounterInfo") val chatCounterInfo: Int,
        @c_2("incomingCounterInfo") val incomingCounterInfo: Int,
        @c_2("reactionCounterInfo") val reactionCounterInfo: Int,
    )

    data class Thumbnail(
        @c_2("representative") val representative: Boolean,
        @c_2("thumbnailUrl") val thumbnailUrl: String,
    )
}
