package belnefen

import Kc.c_2

/**
 * Only code may be null; the other three fields are required.
 */
data class SectionTitleItems(
    // 코드
    @field:c_2("code") val code: String?,
    // 타이틀 기준
    @field:c_2("basis") val basis: Int,
    // 타이틀
    @field:c_2("title") val title: String,
    // 타이틀 Lottie URL
    @field:c_2("titleLottieUrl") val titleLottieUrl: String
)
