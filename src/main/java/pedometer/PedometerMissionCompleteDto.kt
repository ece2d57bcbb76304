/*
 * Wraps the paged mission data under the data key, extending BaseDto.
 */
package pedometer

import api.response.BaseDto
import com.google.gson.annotations.SerializedName

data class PedometerMissionCompleteDto(

	@SerializedName("data")
	val data: PedometerMissionCompleteDataDto?
) : BaseDto()
