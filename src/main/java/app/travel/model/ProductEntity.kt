/*
 * Holds one product's display strings and a nullable Gson JsonObject named logger.
 */
package app.travel.model

import com.google.gson.JsonObject

data class ProductEntity(
    val thumbnail: String,
    val type: String,
    val title: String,
    val price: String,
    val url: String,
    val logger: JsonObject?
)
