/*
 * Wraps mileage data: a code, an amount, a multiplier flag, and optional lists of days and
 * banners.
 */
package app.pedometer3

data class PedometerMileageEntity(
    val data: PedometerMileageData
) {
    data class PedometerMileageData(
        val code: String,
        val amount: Int,
        val isDailyMissionMultiplierApplied: Boolean,
        val days: List<Int>?,
        val banners: List<Banner>?
    )

    data class Banner(
        val media: Media,
        val targetUrl: String
    ) {
        data class Media(
            val type: String,
            val url: String,
            val thumbnailUrl: String?
        )
    }
}
