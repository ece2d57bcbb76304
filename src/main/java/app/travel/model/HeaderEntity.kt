/*
 * Immutable header record of non-null strings plus one nested greeting value; nothing here parses
 * dates or URLs.
 */
package app.travel.model

data class HeaderEntity(
    val status: String,
    val dDay: String,
    val visitCities: String,
    val startTravelDate: String,
    val endTravelDate: String,
    val reservationDetailUrl: String,
    val greeting: GreetingEntity,
    val title: String
) {
    /**
     * Holds three non-null strings.
     */
    data class GreetingEntity(
        val pronunciationNative: String,
        val pronunciationKr: String,
        val origin: String
    )
}
