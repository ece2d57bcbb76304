/*
 * Maps weather names to drawable resources. imageOf("RAIN") returns the rain drawable, while
 * "rain" or "" returns null, because valueOf throws and runCatching turns that into null.
 */
package weather

import androidx.annotation.DrawableRes
import com.cylevo.dotcom.ResourceIds

enum class WeatherType(@DrawableRes val image: Int) {
    SUNNY(ResourceIds.DrawableIds.weather_sunny),
    CLOUDY(ResourceIds.DrawableIds.weather_cloudy),
    OVERCAST(ResourceIds.DrawableIds.weather_overcast),
    RAIN(ResourceIds.DrawableIds.weather_rain),
    SNOW(ResourceIds.DrawableIds.weather_snow),
    THUNDERSTORM(ResourceIds.DrawableIds.weather_thunderstorm);

    companion object {
        fun imageOf(type: String): Int? = runCatching { WeatherType.valueOf(type).image }.getOrNull()
    }
}
