/*
 * Converts city DTOs into app model entities; a null cityInfo stays null instead of being mapped.
 */
package simplehome

import app.model.SimpleCityEntity
import app.model.SimpleCityInfo

/**
 * 도시 > 도시 정보Entity 변환
 */
fun SimpleCityDto.toSimpleCityInfo(): SimpleCityEntity = SimpleCityEntity(
    location,
    cityInfo?.toCityInfo()
)

/**
 * Arguments are positional, so their order must match the SimpleCityInfo constructor.
 */
fun CityInfoDto.toCityInfo(): SimpleCityInfo = SimpleCityInfo(
    weatherStatus,
    weatherStatusKo,
    lowestTemperature,
    highestTemperature,
    exchangeRate,
    currency,
    timeDifferent
)
