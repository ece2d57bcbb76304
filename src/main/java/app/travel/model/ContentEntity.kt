/*
 * One titled section pairing text paragraphs with a list of LinkEntity links.
 */
package app.travel.model

data class ContentEntity(
    val title: String,
    val content: List<String>,
    val links: List<LinkEntity>
)
