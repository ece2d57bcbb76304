package chatroom

fun FeedListResponseDto.toEntity(): FeedListResponseEntity =
	FeedListResponseEntity(
		data.map {
			// Positional: flag image, id and name must follow this constructor's parameter order.
			FeedListResponseEntity.CityDataEntity(
				it.readFlagImage(),
				it.readId(),
				it.readName()
			)
		},
		success
	)
