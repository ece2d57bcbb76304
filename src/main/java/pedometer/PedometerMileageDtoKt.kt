/*
 * Flattens a PedometerMileageDto into a PedometerMileageEntity. A missing code, amount or
 * multiplier flag becomes "", 0 or false, and null entries are dropped from days and banners.
 */
package pedometer

import app.pedometer3.PedometerMileageEntity

/** Dto를 API 응답 도메인 엔티티로 반환하는 함수 */
internal fun PedometerMileageDto.toMileage(): PedometerMileageEntity {
    // A null data still yields an entity with these defaults, but days and banners remain null
    // when absent rather than empty.
    return PedometerMileageEntity(
        data = PedometerMileageEntity.PedometerMileageData(
            code = data?.code ?: "",
            amount = data?.amount ?: 0,
            isDailyMissionMultiplierApplied = data?.isDailyMissionMultiplierApplied ?: false,
            days = data?.days?.filterNotNull(),
            banners = data?.banners?.mapNotNull { bannerDto ->
                bannerDto?.let { banner ->
                    PedometerMileageEntity.Banner(
                        media = PedometerMileageEntity.Banner.Media(
                            url = banner.media?.url ?: "",
                            thumbnailUrl = banner.media?.thumbnailUrl,
                            type = banner.media?.type ?: "",
                        ),
                        targetUrl = banner.targetUrl ?: "",
                    )
                }
            },
        ),
    )
}
