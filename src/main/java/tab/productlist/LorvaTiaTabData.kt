/*
 * Holds categories as a list of groups, the number of tabs per line, and a size value.
 */
package tab.productlist

import app.content.Category

data class LorvaTiaTabData(
    val tabGroup: List<List<Category>>,
    val numberOfTabPerLine: Int,
    val size: Int
)
