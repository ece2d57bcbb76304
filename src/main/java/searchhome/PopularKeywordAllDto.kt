package searchhome

import Kc.c_2
import search3.PopularKeywordAllEntity

/**
 * Count and tooltip stay nullable and pass through to the entity unchanged. Both word lists are
 * non-null and default to empty, so mapping never null-checks.
 */
data class PopularKeywordAllDto(
    @c_2("popularWordCount")
    val popularWordCount: String?,

    @c_2("toolTipMessage")
    val toolTipMessage: String?,

    @c_2("popularWord")
    val popularWordList: List<PopularWord> = emptyList(),

    @c_2("hashtagWord")
    val hashtagWordList: List<HashTagWord> = emptyList()
) {

    data class HashTagWord(

        @c_2("keyword")
        val keyword: String

    ) {

        fun toDto(): PopularKeywordAllEntity.Keyword {
            return PopularKeywordAllEntity.Keyword(
                keyword = keyword
            )
        }

    }

    /**
     * toDto keeps only keyword. totalCount never reaches the entity.
     */
    data class PopularWord(

        @c_2("keyword")
        val keyword: String,

        @c_2("totalCount")
        val totalCount: String?,

    ) {

        fun toDto(): PopularKeywordAllEntity.Keyword {
            return PopularKeywordAllEntity.Keyword(
                keyword = keyword
            )
        }
    }
}
