package compose.main

/**
 * One fixed footer link of the menu's recommended box: its label and the web path it opens.
 */
data class RecommendProduct(val name: String, val url: String)
