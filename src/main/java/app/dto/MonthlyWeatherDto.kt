package app.dto

import com.google.gson.annotations.SerializedName

/** 월별 날씨 기후 관련 정보 */
public data class MonthlyWeatherDto(
    @SerializedName("country")
    public val country: String? = null,
    @SerializedName("city")
    public val city: String? = null,
    @SerializedName("title")
    public val title: String? = null,
    @SerializedName("summary")
    public val summary: String? = null,
    @SerializedName("lowestTemperature")
    public val lowestTemperature: Float? = null,
    @SerializedName("highestTemperature")
    public val highestTemperature: Float? = null,
    @SerializedName("averagePrecipitation")
    public val averagePrecipitation: Int? = null,
    @SerializedName("averageRainyDay")
    public val averageRainyDay: Int? = null,
)
