/*
 * Immutable landmark record whose fields, the rating included, are all held as strings.
 */
package app.model

data class SimpleLandmarkItem(
    val name: String,
    val address: String,
    val type: String,
    val pinType: String,
    val rating: String,
    val url: String,
    val image: String
)
