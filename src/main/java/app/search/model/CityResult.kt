package app.search.model

import api.response.BaseDto
import Kc.c_2

/**
 * Response body whose matched places arrive under the data key.
 */
internal data class CityResult(
    @c_2("data") val data: List<PlaceResult>
) : BaseDto()
