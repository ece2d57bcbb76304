package search3

import com.google.gson.m_2

/**
 * Only logger is nullable, and loggerValue passes it through unchanged.
 */
data class Recommend(
    private val imgUrl: String,
    private val renderingKeyword: String,
    private val searchUrl: String,
    private val logger: m_2?
) {
    val image: String
        get() = imgUrl
    val loggerValue: m_2?
        get() = logger
    val keyword: String
        get() = renderingKeyword
    val url: String
        get() = searchUrl
}
