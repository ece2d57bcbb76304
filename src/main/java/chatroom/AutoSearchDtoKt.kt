/*
 * Converts the auto-search DTO into its entity, mapping each item in order.
 */
package chatroom

fun AutoSearchDto.toEntity(): AutoSearchEntity {
	return AutoSearchEntity(
		data = this.data.map { AutoSearchEntity.AutoSearchData(it.highlight, it.keyword) },
		success = this.success
	)
}
