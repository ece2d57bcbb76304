/*
 * Builds a SimpleLocationEntity; any CityDto missing location or cityCode yields null, so it is
 * dropped from nearby cities or makes the default city null.
 */
package simplehome

import app.model.SimpleCityItem
import app.model.SimpleLocationEntity

fun CityDto.toCityItem(): SimpleCityItem? {
    return if (location != null && cityCode != null) {
        SimpleCityItem(
            location,
            cityCode
        )
    } else {
        null
    }
}


fun SimpleLocationDto.toLocationDto(): SimpleLocationEntity = SimpleLocationEntity(
    getCityCodeValue(),
    getNearbyCityList().mapNotNull { it.toCityItem() },
    getDefaultCityValue()?.toCityItem()
)
