/*
 * Bundles a title and a more-link URL with the list of landmark items.
 */
package app.model

data class SimpleLandmarkEntity(
    val moreUrl: String,
    val title: String,
    val landmarks: List<SimpleLandmarkItem>
)
