/*
 * Wraps the JSON tabBarMenus array as a list of tab bar entries.
 */
package belnefen

import com.google.gson.annotations.SerializedName

data class TabBarMenuList(
    // 탭바 메뉴 리스트
    @field:SerializedName("tabBarMenus") val tabBarMenus: List<InitAppTabBarMenu>
)
