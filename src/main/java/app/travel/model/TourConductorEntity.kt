/*
 * Holds tourConductorName, tourConductorTel and openChatLink as three immutable strings.
 */
package app.travel.model

data class TourConductorEntity (
    val tourConductorName: String ,
    val tourConductorTel: String ,
    val openChatLink: String ,
)
