package openchat.submain

/** A room's comma-separated cities: the first one is shown, the rest are counted as "+N". */
object CityParser {
    data class ParsedCity(val city: String, val plusTotal: Int)

    fun parse(cityName: String): ParsedCity {
        val cities = cityName.split(",").map { it.trim() }
        return ParsedCity(cities.first(), cities.size - 1)
    }
}
