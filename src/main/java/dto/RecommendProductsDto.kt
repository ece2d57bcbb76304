/*
 * Gson model pairing a section title with a nullable product list.
 */
package dto

import app.dto.ProductDto
import com.google.gson.annotations.SerializedName

data class RecommendProductsDto(
    @SerializedName("title") val title: String? = null,
    @SerializedName("products") val products: List<ProductDto>? = null
)
