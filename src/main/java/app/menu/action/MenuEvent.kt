/*
 * Sealed hierarchy, so a `when` over these two menu events can be exhaustive without an else
 * branch.
 */
package app.menu.action

import app.content.Anchor

sealed class MenuEvent {
    data class MoveItemMenu(
        val anchor: Anchor?,
    ) : MenuEvent()

    /**
     * Carries the clicked menu's name, URL and position, plus a component id that may be null.
     */
    data class SendClickEventCrm(
        val menuName: String,
        val menuUrl: String,
        val menuOrder: Int,
        val componentId: Int?,
    ) : MenuEvent()
}
