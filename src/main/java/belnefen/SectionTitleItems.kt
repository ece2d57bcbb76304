package belnefen

import com.google.gson.annotations.SerializedName

/**
 * Only code may be null; the other three fields are required.
 */
data class SectionTitleItems(
    // 코드
    @field:SerializedName("code") val code: String?,
    // 타이틀 기준
    @field:SerializedName("basis") val basis: Int,
    // 타이틀
    @field:SerializedName("title") val title: String,
    // 타이틀 Lottie URL
    @field:SerializedName("titleLottieUrl") val titleLottieUrl: String
)
