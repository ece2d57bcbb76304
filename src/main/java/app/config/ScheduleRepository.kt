package app.config

import app.schedule2.SchedulesEntity

/**
 * The travel schedules shown on the home.
 */
interface ScheduleRepository {
    suspend fun getSchedules(): SchedulesEntity?
}
