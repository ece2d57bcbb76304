/*
 * Maps to SchedulesEntity, turning null data into an empty list and dropping logKey.
 */
package app.schedule

import app.schedule2.SchedulesEntity

fun SchedulesDto.toDomain(): SchedulesEntity =
    SchedulesEntity(this.data ?: emptyList())
