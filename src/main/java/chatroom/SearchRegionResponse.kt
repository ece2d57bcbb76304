/*
 * Holds one page of region search results, together with pagination counts and the search key.
 */
package chatroom

import com.google.gson.annotations.SerializedName

/**
 * Page counts default to 0 and data to an empty list, so a Gson parse that omits those keys leaves
 * them non-null.
 */
data class SearchRegionResponse(

	@SerializedName("pagination_limit")
	var paginationLimit: Int? = null,

	@SerializedName("total_pages")
	var totalPages: Int = 0,

	@SerializedName("current_page")
	var currentPage: Int = 0,

	@SerializedName("total_records")
	var totalRecords: Int? = null,

	@SerializedName("search_key")
	var searchKey: String? = null,

	@SerializedName("data")
	var data: ArrayList<Region> = ArrayList()

)
