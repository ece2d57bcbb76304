/*
 * Mutable holder pairing a city name with a count that defaults to zero.
 */
package openchat.submain

data class RoomTitle(var cityName: String, var plusCount: Int = 0)
