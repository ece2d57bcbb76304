/*
 * Models the popular-keyword JSON for Gson, where each @SerializedName gives the key a property
 * reads. The popular and hashtag lists are later turned into PopularKeywordAllEntity.Keyword
 * values by each element's own toDto.
 */
package searchhome

import com.google.gson.annotations.SerializedName
import search3.PopularKeywordAllEntity

data class PopularKeywordAllDto(
    @SerializedName("popularWordCount")
    val popularWordCount: String?,

    @SerializedName("toolTipMessage")
    val toolTipMessage: String?,

    @SerializedName("popularWord")
    val popularWordList: List<PopularWord> = emptyList(),

    @SerializedName("hashtagWord")
    val hashtagWordList: List<HashTagWord> = emptyList()
) {

    data class HashTagWord(

        @SerializedName("keyword")
        val keyword: String

    ) {

        fun toDto(): PopularKeywordAllEntity.Keyword {
            return PopularKeywordAllEntity.Keyword(
                keyword = keyword
            )
        }

    }

    data class PopularWord(

        @SerializedName("keyword")
        val keyword: String,

        @SerializedName("totalCount")
        val totalCount: String?,

    ) {

        /**
         * Only keyword is copied, so totalCount stays on this DTO and never reaches the entity.
         */
        fun toDto(): PopularKeywordAllEntity.Keyword {
            return PopularKeywordAllEntity.Keyword(
                keyword = keyword
            )
        }
    }
}
