/*
 * Wraps a list of Item values in one data class.
 */
package app.schedule2

import app.content.Item

data class SchedulesEntity(
    val data: List<Item>
)
