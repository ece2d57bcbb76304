/*
 * Groups title, logo and name strings with a list of BorderGuideLinesEntity values.
 */
package app.travel.model

data class AirlineInfoEntity (
    val title : String,
    val logo: String,
    val name: String,
    val borderGuidelines :List<BorderGuideLinesEntity>
   )
