package keyword

import tab.productlist.LorvaTiaTabData

/**
 * The keyword groups paged for the tab row, as the product list tab (lorvatia) draws it: each page
 * holds numberOfTabPerLine groups, out of size in all.
 */
typealias KeywordTab = LorvaTiaTabData
