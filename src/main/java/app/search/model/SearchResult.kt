package app.search.model

import Kc.c_2

/**
 * 검색결과 API 응답
 */
internal data class SearchResult(
    @c_2("searchWord") val searchWord: String
)
