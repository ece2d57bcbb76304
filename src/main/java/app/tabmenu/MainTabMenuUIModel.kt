package app.tabmenu

import app.content.Tab

/**
 * TabMenu UI 모델 (UI 전용)
 */
data class MainTabMenuUIModel(
    val tabs: List<Tab>,
    val useSubtitle: Boolean
)
