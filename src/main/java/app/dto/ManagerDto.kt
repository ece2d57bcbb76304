package app.dto

import com.google.gson.annotations.SerializedName

/** 담당자 관련 정보 */
public data class ManagerDto(
    @SerializedName("managerName")
    public val managerName: String? = null,
    @SerializedName("managerTel")
    public val managerTel: String? = null,
)
