/*
 * Carries auto-search results without Gson annotations, built by AutoSearchDto.toEntity.
 */
package chatroom

data class AutoSearchEntity(
	val data: List<AutoSearchData>,
	val success: Boolean
	) {
	data class AutoSearchData(
		val highlight: String,
		val keyword: String
	)
}
