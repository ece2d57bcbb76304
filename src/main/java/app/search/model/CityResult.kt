/*
 * Gson response model holding a list of place results under "data".
 */
package app.search.model

import api.response.BaseDto
import com.google.gson.annotations.SerializedName

data class CityResult(
    @SerializedName("data") val data: List<PlaceResult>
) : BaseDto()
