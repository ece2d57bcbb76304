/*
 * Immutable pre-departure section: a title paired with a list of BorderGuideLinesEntity items.
 */
package app.travel.model

data class PreDepartureInfoEntity(
    val title: String,
    val borderGuidelines: List<BorderGuideLinesEntity>
)
