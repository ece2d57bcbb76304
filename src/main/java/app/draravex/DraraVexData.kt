/*
 * Describes one broadcast as Gson reads it from JSON, with Product, LiveRoom and Thumbnail nested
 * inside. Each property is bound to the JSON key given in its SerializedName annotation, and some
 * Kotlin names differ from those keys: inform becomes isAlarmOn, productList becomes
 * liveProductList, room becomes liveRoom and thumbnailList becomes liveThumbnailList. Dates and
 * totalDuration are kept as strings.
 */
package app.draravex

import com.google.gson.annotations.SerializedName

/**
 * isAlarmOn and isSubscribed are var and feed the generated equals and hashCode. Changing either
 * while the object sits in a hash-based collection breaks lookups. teaserShortUrl is the only
 * nullable field.
 */
data class DraraVexData (
    @SerializedName("broadcastId") val broadcastId: String,
    @SerializedName("broadcastName") val broadcastName: String,
    @SerializedName("broadcastThumbnailList") val broadcastThumbnailList: List<Thumbnail>,
    @SerializedName("broadcastTypeCode") val broadcastTypeCode: String,
    @SerializedName("endDt") val endDt: String,
    @SerializedName("hashTagList") val hashTagList: List<String>,
    @SerializedName("inform") var isAlarmOn: Boolean,
    @SerializedName("productList") val liveProductList: List<Product>,
    @SerializedName("room") val liveRoom: LiveRoom,
    @SerializedName("shortUrl") val shortUrl: String,
    @SerializedName("startDt") val startDt: String,
    @SerializedName("teaserShortUrl") val teaserShortUrl: String?,
    @SerializedName("thumbnailList") val liveThumbnailList: List<Thumbnail>,
    @SerializedName("totalDuration") val totalDuration: String,
    @SerializedName("isSubscribed") var isSubscribed: Boolean,
) {
    /**
     * Every price and rate field is a String, so arithmetic needs parsing first. The
     * productThumbnailUrlList key holds Thumbnail objects, not bare URLs.
     */
    data class Product(
        @SerializedName("discountPrice") val discountPrice: String,
        @SerializedName("discountRate") val discountRate: String,
        @SerializedName("discountTypeCode") val discountTypeCode: String,
        @SerializedName("externalProductId") val externalProductId: String,
        @SerializedName("price") val price: String,
        @SerializedName("priceTypeCode") val priceTypeCode: String,
        @SerializedName("productId") val productId: String,
        @SerializedName("productName") val productName: String,
        @SerializedName("productThumbnailUrlList") val liveProductThumbnailUrlList: List<Thumbnail>,
        @SerializedName("sellingPrice") val sellingPrice: String,
    )

    /**
     * Holds three integer counters for the broadcast's room, under the JSON key room.
     */
    data class LiveRoom(
        @SerializedName("chatCounterInfo") val chatCounterInfo: Int,
        @SerializedName("incomingCounterInfo") val incomingCounterInfo: Int,
        @SerializedName("reactionCounterInfo") val reactionCounterInfo: Int,
    )

    /**
     * Shared by both broadcast thumbnail lists and by each product's thumbnail list.
     */
    data class Thumbnail(
        @SerializedName("representative") val representative: Boolean,
        @SerializedName("thumbnailUrl") val thumbnailUrl: String,
    )
}
