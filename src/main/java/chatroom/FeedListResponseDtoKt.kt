/*
 * Maps the DTO to an entity; each city's id becomes cityId.
 */
package chatroom

fun FeedListResponseDto.toEntity(): FeedListResponseEntity =
	FeedListResponseEntity(
		data.map {
			FeedListResponseEntity.CityDataEntity(
				it.flagImage,
				it.id,
				it.name
			)
		},
		success
	)
