/*
 * Keeps only the city's id and name, dropping distance and coordinates.
 */
package app.openchat.dto

import app.city2.NearestCityEntity

/**
 * A null id becomes 0.
 */
fun NearestCityDto.mapNearestCity(): NearestCityEntity = NearestCityEntity(
    id = id ?: 0,
    name = name.orEmpty()
)
