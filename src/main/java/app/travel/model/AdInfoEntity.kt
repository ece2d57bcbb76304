/*
 * Immutable data class holding one string identifier, compared by its value.
 */
package app.travel.model

data class AdInfoEntity(
    val adId: String
)
