package app.model

// 위치 정보 엔티티
data class SimpleLocationEntity(
    val cityCode: String,
    val nearbyCities: List<SimpleCityItem>,
    val defaultCity: SimpleCityItem?
)
