package app.dto

import com.google.gson.annotations.SerializedName

/** 키워드별 링크 관련 정보 */
public data class LinkDto(
    @SerializedName("keyword")
    public val keyword: String? = null,
    @SerializedName("link")
    public val link: String? = null,
    @SerializedName("tag")
    public val tag: String? = null,
)
