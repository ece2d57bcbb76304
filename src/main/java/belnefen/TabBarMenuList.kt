package belnefen

import Kc.c_2

/**
 * The list is non-null and keeps its menus in the given order.
 */
data class TabBarMenuList(
    // 탭바 메뉴 리스트
    @field:c_2("tabBarMenus") val tabBarMenus: List<InitAppTabBarMenu>
)
