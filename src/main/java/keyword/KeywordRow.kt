package keyword

import app.content.Item

/**
 * One row of a keyword group's keywords; startIndex is the position of the row's first keyword in
 * its group.
 */
data class KeywordRow(
    val groupName: String?,
    val keywords: List<Item>,
    val startIndex: Int
)
