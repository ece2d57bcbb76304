package app.dto

import com.google.gson.annotations.SerializedName

/** 현지 표현 관련 정보 */
public data class LocalExpressionDto(
    @SerializedName("type")
    public val type: String? = null,
    @SerializedName("pronunciationNative")
    public val pronunciationNative: String? = null,
    @SerializedName("pronunciationKr")
    public val pronunciationKr: String? = null,
    @SerializedName("origin")
    public val origin: String? = null,
)
