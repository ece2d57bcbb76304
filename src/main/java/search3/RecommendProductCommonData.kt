/*
 * Holds the fields that every recommended variant shares; only price, product code and type name
 * are non-null.
 */
package search3

import com.google.gson.JsonObject

data class RecommendProductCommonData(
    val detailUrl: String?,
    val imgUrl: String?,
    val lwstPrice: String,
    val prodCd: String,
    val prodType: ProductType?,
    val prodTypeNm: String,
    val title: String?,
    val logger: JsonObject?,
)
