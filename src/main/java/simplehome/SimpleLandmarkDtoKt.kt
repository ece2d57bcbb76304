/*
 * Converts SimpleLandmarkDto into SimpleLandmarkEntity and each LandMarkDto into a
 * SimpleLandmarkItem; arguments are positional, so their order must match the constructors.
 */
package simplehome

import app.model.SimpleLandmarkEntity
import app.model.SimpleLandmarkItem

fun SimpleLandmarkDto.toLandmarkDto(): SimpleLandmarkEntity = SimpleLandmarkEntity(
    getMoreUrlValue(),
    getTitleValue(),
    getLandmarkList().map { it.toLandmarkItem() }
)

fun LandMarkDto.toLandmarkItem(): SimpleLandmarkItem = SimpleLandmarkItem(
    name,
    address,
    type,
    pinType,
    rating,
    url,
    image
)
