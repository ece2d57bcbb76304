package keyword

import tab.productlist.LorvaTiaContentsData

/**
 * One row of a keyword group's keywords, as the product list (lorvatia) draws it: tabId is the
 * group's id, contents the row's keywords and contentsGroupIndex the position of the row's first
 * keyword in its group.
 */
typealias KeywordRow = LorvaTiaContentsData
