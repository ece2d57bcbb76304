/*
 * Holds the Gson-parsed more URL, title and landmark list; the private fields are read only
 * through the getter functions.
 */
package simplehome

import com.google.gson.annotations.SerializedName

data class SimpleLandmarkDto(
    @SerializedName("moreUrl") private val moreUrl: String,
    @SerializedName("title") private val title: String,
    @SerializedName("landmarks") private val landmarks: List<LandMarkDto>
) {
    fun getMoreUrlValue(): String = moreUrl
    fun getTitleValue(): String = title
    fun getLandmarkList(): List<LandMarkDto> = landmarks

}
