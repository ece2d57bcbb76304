/*
 * Bundles imageUrl, url and name strings into one immutable, value-compared record.
 */
package app.travel.model

data class BannerEntity(
    val imageUrl : String,
    val url : String,
    val name : String
)
