/*
 * Gson-mapped wrapper pairing product data under "data" with a log key string.
 */
package live.product

import com.google.gson.annotations.SerializedName

data class LiveProductEntity(
    @SerializedName("data")
    val liveProductData: LiveProductData,
    @SerializedName("logKey")
    val logKey: String,

)
