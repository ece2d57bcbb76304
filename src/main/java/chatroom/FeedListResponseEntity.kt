/*
 * Holds the feed response after conversion from the DTO: city entries with flag image, cityId and
 * name, plus a success flag. Equality, hashing and toString are written out field by field for
 * both classes.
 */
package chatroom

data class FeedListResponseEntity(
	val data: List<CityDataEntity>,
	val success: Boolean,
) {

	override fun equals(other: Any?): Boolean {

		if (this === other) return true

		if (other !is FeedListResponseEntity) return false

		if (data != other.data) return false

		if (success != other.success) return false

		return true

	}

	override fun hashCode(): Int {

		var result = data.hashCode()
		result = 31 * result + success.hashCode()

		return result

	}

	override fun toString(): String = "MyFeedListResponseEntity(data=$data, success=$success)"

	/**
	 * One city's entry. Two entries are equal only when flagImage, cityId and name all match.
	 */
	data class CityDataEntity(
		val flagImage: String,
		val cityId: Int,
		val name: String,
	) {

		override fun equals(other: Any?): Boolean {

			if (this === other) return true

			if (other !is CityDataEntity) return false

			if (flagImage != other.flagImage) return false

			if (cityId != other.cityId) return false

			if (name != other.name) return false

			return true

		}

		/**
		 * Folds the fields in declaration order with multiplier 31, so equal entries hash alike.
		 */
		override fun hashCode(): Int {

			var result = flagImage.hashCode()
			result = 31 * result + cityId.hashCode()
			result = 31 * result + name.hashCode()

			return result

		}

		override fun toString(): String =
			"CityDataEntity(flagImage=$flagImage, cityId=$cityId, name=$name)"

	}

}
