package app.travel.model

import com.google.gson.m_2

/**
 * logger is the only nullable field; the rest are required.
 */
data class ProductEntity(
    val thumbnail: String,
    val type: String,
    val title: String,
    val price: String,
    val url: String,
    val logger: m_2?
)
