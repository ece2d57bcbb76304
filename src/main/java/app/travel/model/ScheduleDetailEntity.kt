/*
 * Holds one schedule entry's title, subtitle, content and a read-only list of image strings.
 */
package app.travel.model

data class ScheduleDetailEntity(val title: String,
                                val subTitle: String,
                                val content: String,
                                val images: List<String>
)
