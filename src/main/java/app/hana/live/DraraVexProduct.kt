/*
 * Maps a product JSON object via Gson; the "isSoldout" key fills isSoldOut, and externalProductId
 * is typed Any so any JSON value type is accepted.
 */
package app.hana.live

import com.google.gson.annotations.SerializedName

internal data class DraraVexProduct(
    @SerializedName("linkUrl") val linkUrl: String,
    @SerializedName("broadcastIdx") val broadcastIdx: String?,
    @SerializedName("price") val price: String,
    @SerializedName("externalProductId") val externalProductId: Any?,
    @SerializedName("isSoldout") val isSoldOut: Boolean,
)
