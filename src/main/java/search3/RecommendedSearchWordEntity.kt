/*
 * Pairs a list of Recommend entries with a required theme name.
 */
package search3

data class RecommendedSearchWordEntity(
    val recommendList: List<Recommend>,
    val themeNm: String
)
