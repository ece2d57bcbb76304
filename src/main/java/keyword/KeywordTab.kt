package keyword

import app.content.Category

/**
 * The keyword groups paged for the tab row: each page holds columnCount groups, out of groupCount
 * in all.
 */
data class KeywordTab(
    val pages: List<List<Category>>,
    val columnCount: Int,
    val groupCount: Int
)
