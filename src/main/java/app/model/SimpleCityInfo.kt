package app.model

/**
 * Every field is nullable, so callers must handle each one being absent independently.
 */
data class SimpleCityInfo(
    val weatherStatus: String?,
    val weatherStatusKo: String?, // 한국어 상태
    val lowestTemperature: Float?, // 최저 온도
    val highestTemperature: Float?, // 최고 온도
    val exchangeRate: Double?, // 환율
    val currency: String?, // 통화
    val timeDifferent: String? // 시차
)
