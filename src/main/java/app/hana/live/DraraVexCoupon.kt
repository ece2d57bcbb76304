/*
 * Maps a coupon JSON object through Gson; every field is nullable, so callers must handle any key
 * missing from the payload.
 */
package app.hana.live

import com.google.gson.annotations.SerializedName

internal data class DraraVexCoupon(
    @SerializedName("linkUrl") val linkUrl: String?,
    @SerializedName("broadcastIdx") val broadcastIdx: String?,
    @SerializedName("couponCode") val couponCode: String?,
    @SerializedName("couponId") val couponId: String?,
    @SerializedName("couponName") val couponName: String?,
    @SerializedName("couponType") val couponType: String?,
    @SerializedName("metadata") val metadata: String?,
)
