/*
 * Turns the nullable response DTO into a CheckCityNameEntity with no nulls: a missing id becomes
 * 0, missing text becomes empty and a missing status becomes false.
 */
package app.openchat.dto

import app.city2.CheckCityNameEntity

internal fun CheckCityNameDto.toResult(): CheckCityNameEntity {
    // Arguments are positional, so their order must match the entity constructor.
    return CheckCityNameEntity(
        cityId ?: 0,
        city.orEmpty(),
        cityEn.orEmpty(),
        country.orEmpty(),
        formattedAddress.orEmpty(),
        address.orEmpty(),
        message.orEmpty(),
        messageTitle.orEmpty(),
        nearestCities.orEmpty().mapNotNull { it?.let(NearestCityDto::mapNearestCity) },
        status ?: false
    )
}
