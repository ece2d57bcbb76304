package app.travel.model

/**
 * 예약 정보 엔터티
 */
data class ReservationEntity(val title: List<String>,
                             val status: String,
                             val reservationDetailUrl: String,
                             val details: List<DetailEntity>
)
