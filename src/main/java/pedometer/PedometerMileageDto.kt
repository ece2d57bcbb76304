package pedometer

import com.google.gson.annotations.SerializedName
import api.response.BaseDto

/**
 * [PedometerMileage] 의 Dto
 * @property data 서버로부터 받은 마일리지 정보
 */
data class PedometerMileageDto(
    @SerializedName("data")
    val data: PedometerMileageDataDto?,
) : BaseDto()
