/*
 * Immutable monthly weather summary for a city, with float temperature bounds and integer averages
 * for precipitation and rainy days.
 */
package app.travel.model

data class MonthlyWeatherEntity(
    val country:String,
    val city:String,
    val title:String,
    val summary:String,
    val lowestTemperature:Float,
    val highestTemperature:Float,
    val averagePrecipitation:Int,
    val averageRainyDay:Int
)
