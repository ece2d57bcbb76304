package app.dto

import com.google.gson.annotations.SerializedName

/** 모임 장소 관련 정보 */
public data class MeetingPointDto(
    @SerializedName("meetDateTime")
    public val meetDateTime: String? = null,
    @SerializedName("location")
    public val location: String? = null,
    @SerializedName("mapImage")
    public val mapImage: String? = null,
    @SerializedName("title")
    public val title: String? = null,
    @SerializedName("content")
    public val content: List<String>? = null,
)
