package app.request

/**
 * The parameters of the city search category request.
 */
object SearchRequest {
    /**
     * The place type the categories are fetched for; [value] is sent as "placeType".
     */
    enum class SearchParams(val value: String) {
        UNIT("UNIT")
    }
}
