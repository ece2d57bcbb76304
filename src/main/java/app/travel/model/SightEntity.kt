/*
 * Holds title, subTitle and content strings plus a list of image strings.
 */
package app.travel.model

data class SightEntity(

    val title: String,
    val subTitle: String,
    val content: String,
    val images : List<String>
)
