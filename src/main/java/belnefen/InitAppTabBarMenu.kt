package belnefen

import Kc.c_2

/**
 * Every field is non-null, so each menu needs all five values.
 */
data class InitAppTabBarMenu(
    // 탭바 ID
    @field:c_2("id") val id: String,
    // 미디어
    @field:c_2("media") val media: InitAppMedia,
    // 타겟액션
    @field:c_2("targetAction") val targetAction: String,
    // 타겟URL
    @field:c_2("targetUrl") val targetUrl: String,
    // 탭바 타이틀
    @field:c_2("title") val title: String
)
