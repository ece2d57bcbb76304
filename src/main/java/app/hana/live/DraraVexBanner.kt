/*
 * Gson-mapped banner record; only bannerId is declared non-null, so the link and broadcast index
 * may be absent.
 */
package app.hana.live

import com.google.gson.annotations.SerializedName

internal data class DraraVexBanner(
    @SerializedName("linkUrl") val linkUrl: String?,
    @SerializedName("broadcastIdx") val broadcastIdx: String?,
    @SerializedName("bannerId") val bannerId: String,
)
