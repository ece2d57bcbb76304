package search3

import com.google.gson.annotations.SerializedName

/**
 * Where a search-home keyword leads: a search for its value, or the web page at its value.
 */
enum class RedirectType {
    @SerializedName("SEARCH")
    SEARCH,

    @SerializedName("URL")
    URL,
}
