/*
 * Lists the actions a menu can emit: opening a theme menu by anchor, or reporting a click with its
 * details.
 */
package menu

import app.content.Anchor

sealed class MenuAction {
    data class MoveThemeMenu( val anchor: Anchor?,
    ): MenuAction()

    data class SendClickEventCrm(
        val menuName: String?,
        val menuUrl: String,
        val menuOrder: Int,
        val componentId: Int?,
        val bulletShow: Boolean
    ): MenuAction()
}
