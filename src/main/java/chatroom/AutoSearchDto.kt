/*
 * Holds the Gson-parsed auto-search response: a success flag plus a list of highlight and keyword
 * items.
 */
package chatroom

import com.google.gson.annotations.SerializedName

data class AutoSearchDto(

	@field:SerializedName("data")
	val data: List<AutoSearchItemDto>,

	@field:SerializedName("success")
	val success: Boolean
) {
	/**
	 * One suggestion; toEntity copies both strings unchanged.
	 */
	data class AutoSearchItemDto(

		@field:SerializedName("highlight")
		val highlight: String,

		@field:SerializedName("keyword")
		val keyword: String
	)
}
