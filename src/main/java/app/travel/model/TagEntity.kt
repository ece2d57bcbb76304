/*
 * Three immutable strings: reservationCode, reservationType and packageProductCode, compared by
 * value.
 */
package app.travel.model

 data class TagEntity (
    val reservationCode : String,
    val reservationType : String,
    val packageProductCode : String
)
