/*
 * Adapts the click events of three menu types to the same set of tracking values: name, URL, order
 * and component id. MenuAction also exposes the bullet flag, and QuickMenuAction also exposes a
 * subtitle and the first-grid flag.
 */
package compose.main

import app.menu.action.MenuEvent
import menu.MenuAction
import menu.QuickMenuAction

/*
 * The menu click events' fields as the text values TabInnerItemContent puts into its tracking
 * payload (a map of strings): a missing name, subtitle or component id gives an empty string.
 */

internal val MenuAction.SendClickEventCrm.menuNameValue: String get() = menuName.orEmpty()
internal val MenuAction.SendClickEventCrm.menuUrlValue: String get() = menuUrl
/**
 * The order becomes its decimal text; for example, 3 becomes "3".
 */
internal val MenuAction.SendClickEventCrm.menuOrderValue: String get() = menuOrder.toString()
internal val MenuAction.SendClickEventCrm.componentIdValue: String get() = componentId?.toString().orEmpty()
/**
 * Flags stay Boolean, unlike the other values, which are text.
 */
internal val MenuAction.SendClickEventCrm.isBulletShowValue: Boolean get() = bulletShow

internal val QuickMenuAction.SendClickEventCrm.menuNameValue: String get() = menuName.orEmpty()
internal val QuickMenuAction.SendClickEventCrm.menuUrlValue: String get() = menuUrl
internal val QuickMenuAction.SendClickEventCrm.menuOrderValue: String get() = menuOrder.toString()
internal val QuickMenuAction.SendClickEventCrm.componentIdValue: String get() = componentId?.toString().orEmpty()
internal val QuickMenuAction.SendClickEventCrm.subTitleValue: String get() = subTitle.orEmpty()
internal val QuickMenuAction.SendClickEventCrm.isFirstGridValue: Boolean get() = isFirstGrid

/**
 * The name is read without an empty-string default, unlike the other two event types.
 */
internal val MenuEvent.SendClickEventCrm.menuNameValue: String get() = menuName
internal val MenuEvent.SendClickEventCrm.menuUrlValue: String get() = menuUrl
internal val MenuEvent.SendClickEventCrm.menuOrderValue: String get() = menuOrder.toString()
internal val MenuEvent.SendClickEventCrm.componentIdValue: String get() = componentId?.toString().orEmpty()
