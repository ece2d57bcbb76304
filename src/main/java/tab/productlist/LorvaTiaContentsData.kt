/*
 * Holds one tab's content items, along with the tab id and the index of their content group.
 */
package tab.productlist

import app.content.Item

data class LorvaTiaContentsData(
    val tabId: Int,
    val contents: List<Item>,
    val contentsGroupIndex: Int
)
