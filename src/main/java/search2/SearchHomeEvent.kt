package search2

import com.google.gson.JsonObject
import search3.RecommendItem
import search3.RecommendProductEntity

/**
 * What the search home's sections ask of the search view model (SearchViewModel.onEvent): searches,
 * pages to open, the recent-search list and click logs.
 */
sealed class SearchHomeEvent {
    /** A keyword that was searched; it is kept as a recent search. */
    data class Keyword(val keyword: String) : SearchHomeEvent()

    /** Click log of a search of [keyword] from the [category] section (its page is opened by the event before). */
    data class Search(val keyword: String, val category: SearchCategory) : SearchHomeEvent()

    /** The search result page at [query] (an autocomplete row's own search URL). */
    data class Query(val query: String) : SearchHomeEvent()

    /** Click log of an autocomplete row: the text tapped and its section. */
    data class CategorySearch(val category: String, val searchCategory: SearchCategory) : SearchHomeEvent()

    /** Another set of recommended products, in place of [entity]. */
    data class Refresh(val entity: RecommendProductEntity) : SearchHomeEvent()

    /** Sent after a refresh was asked for. */
    object Loaded : SearchHomeEvent()

    /** A recommended product was tapped: its detail page opens. */
    data class ProductClick(val item: RecommendItem) : SearchHomeEvent()

    /** A web page to open. */
    data class OpenWebUrl(val url: String) : SearchHomeEvent()

    /** A web page to open. */
    data class OpenUrl(val url: String) : SearchHomeEvent()

    /** A banner's landing page to open. */
    data class Link(val url: String) : SearchHomeEvent()

    /** The search result page of the term [url], searched from the [category] section. */
    data class OpenSearchResult(val url: String, val category: SearchCategory) : SearchHomeEvent()

    /** Click log of an exhibition. */
    data class TrackExhibitionClick(val url: String, val category: SearchCategory) : SearchHomeEvent()

    /** Click log of a banner, keyed by its image. */
    data class Click(val imageUrl: String, val category: SearchCategory) : SearchHomeEvent()

    /** Click log of a recommended keyword, with the server's logger data. */
    data class Log(val logger: JsonObject?) : SearchHomeEvent()

    /** Removes one recent search. */
    data class Delete(val keyword: String) : SearchHomeEvent()

    /** Removes every recent search. */
    object Reset : SearchHomeEvent()
}
