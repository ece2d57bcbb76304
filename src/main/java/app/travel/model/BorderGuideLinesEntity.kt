/*
 * Immutable value holding a titled list of ContentEntity sections, compared by field values.
 */
package app.travel.model

data class BorderGuideLinesEntity(
    val title: String,
    val contents: List<ContentEntity>
)
