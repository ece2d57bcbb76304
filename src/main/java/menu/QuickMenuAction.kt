/*
 * Lists quick-menu actions: moving to an anchor, or reporting a click with its order, grid
 * position and subtitle.
 */
package menu

import app.content.Anchor

sealed class QuickMenuAction {

    data class MoveQuickMenu(
        val anchor: Anchor?
    ): QuickMenuAction()

    data class SendClickEventCrm(
        val menuName: String?,
        val menuUrl: String,
        val menuOrder: Int,
        val componentId: Int?,
        val isFirstGrid: Boolean,
        val subTitle: String?
    ): QuickMenuAction()
}
