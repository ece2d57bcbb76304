package live.product

import app.json.SerializedName

/**
 * Filled from the JSON key "productUrl".
 */
data class LiveProductData(
    @SerializedName("productUrl")
    val productUrl: String,
)
