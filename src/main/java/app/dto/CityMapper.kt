package app.dto

import app.model.SimpleCityItem
import simplehome.CityDto
import simplehome.toCityItem

/**
 * Converts between the stored near-city JSON (CityDto) and the simple home's SimpleCityItem.
 * toItem gives null when the stored entry lacks its location or city code.
 */
object CityMapper {
    fun toItem(dto: CityDto): SimpleCityItem? = dto.toCityItem()

    fun toDto(item: SimpleCityItem): CityDto = CityDto(item.location, item.cityCode)
}
