/*
 * Pairs one icon string with a list of text lines, compared by field values.
 */
package app.travel.model

data class DetailEntity(
    val icon: String,
    val contents: List<String>
)
