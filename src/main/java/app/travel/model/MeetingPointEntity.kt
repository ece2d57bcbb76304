/*
 * Immutable meeting-point record; the date-time stays an unparsed string and content holds several
 * text entries.
 */
package app.travel.model

data class MeetingPointEntity(
    val meetDateTime:String,
    val location:String,
    val mapImage:String,
    val title:String,
    val content:List<String>
)
