package app.search.model

import com.google.gson.annotations.SerializedName

/**
 * 검색결과 API 응답
 */
internal data class SearchResult(
    @SerializedName("searchWord") val searchWord: String
)
