/*
 * Gson-mapped payload holding the product URL read from the "productUrl" key.
 */
package live.product

import com.google.gson.annotations.SerializedName

data class LiveProductData(
    @SerializedName("productUrl")
    val productUrl: String,
)
