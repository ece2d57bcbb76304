/*
 * Describes one tab bar menu entry read by Gson from its JSON keys: its id, title and media, plus
 * the action and URL it targets.
 */
package belnefen

import com.google.gson.annotations.SerializedName

data class InitAppTabBarMenu(
    // 탭바 ID
    @field:SerializedName("id") val id: String,
    // 미디어
    @field:SerializedName("media") val media: InitAppMedia,
    // 타겟액션
    @field:SerializedName("targetAction") val targetAction: String,
    // 타겟URL
    @field:SerializedName("targetUrl") val targetUrl: String,
    // 탭바 타이틀
    @field:SerializedName("title") val title: String
)
