/*
 * Holds the Gson-parsed feed response, with the city list read from the JSON "data" key and the
 * "success" flag.
 */
package chatroom

import com.google.gson.annotations.SerializedName

data class FeedListResponseDto(
	@SerializedName("data") val data: List<CityDataDto>,
	@SerializedName("success") val success: Boolean,
) {

	override fun equals(other: Any?): Boolean {

		if (this === other) return true

		if (other !is FeedListResponseDto) return false

		if (data != other.data) return false

		if (success != other.success) return false

		return true

	}

	/**
	 * Combines both fields with multiplier 31, so objects that equals treats as equal get the same
	 * hash.
	 */
	override fun hashCode(): Int {

		var result = data.hashCode()
		result = 31 * result + success.hashCode()

		return result

	}

	override fun toString(): String = "MyFeedListResponseDto(data=$data, success=$success)"

}
