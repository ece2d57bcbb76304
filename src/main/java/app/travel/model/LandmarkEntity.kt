/*
 * Holds a landmark whose rating is a Float and whose images are a list of strings.
 */
package app.travel.model

data class LandmarkEntity(
    val name: String,
    val type: String,
    val rating: Float,
    val url: String,
    val images: List<String>
)
