/*
 * Immutable record that pairs a keyword with a link string and a tag.
 */
package app.travel.model

data class LinkEntity(
    val keyword: String,
    val link: String,
    val tag: String
)
