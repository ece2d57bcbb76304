/*
 * Holds one recommendation: image URL, display keyword, search URL and an optional JsonObject
 * logger payload, each read through a renamed getter.
 */
package search3

import com.google.gson.JsonObject

data class Recommend(
    private val imgUrl: String,
    private val renderingKeyword: String,
    private val searchUrl: String,
    private val logger: JsonObject?
) {
    val image: String
        get() = imgUrl
    val loggerValue: JsonObject?
        get() = logger
    val keyword: String
        get() = renderingKeyword
    val url: String
        get() = searchUrl
}
