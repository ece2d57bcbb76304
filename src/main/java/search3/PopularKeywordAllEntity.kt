/*
 * Holds popular-keyword data: count and tooltip strings that may be null, plus popular and hashtag
 * keyword lists that default to empty when not passed.
 */
package search3

data class PopularKeywordAllEntity(
    private val popularWordCount: String?,
    private val toolTipMessage: String?,
    private val popularWordList: List<Keyword> = listOf(),
    private val hashtagWordList: List<Keyword> = listOf()
) {
    val hashtagList: List<Keyword>
        get() = hashtagWordList
    val popularWordCountValue: String?
        get() = popularWordCount
    val popularWordListValue: List<Keyword>
        get() = popularWordList
    val toolTipValue: String?
        get() = toolTipMessage

    /**
     * Wraps a single keyword string behind a getter.
     */
    data class Keyword(
        private val keyword: String
    ) {
        val keywordValue: String
            get() = keyword
    }
}
