package pedometer

import api.response.BaseDto
import Kc.c_2

/**
 * The page sits under data, which is null when that key is absent.
 */
data class PedometerMissionCompleteDto(

	@c_2("data")
	val data: PedometerMissionCompleteDataDto?
) : BaseDto()
