/*
 * Gson maps a paged JSON response into these nested classes: page counters and flags sit on the
 * outer class, content holds entries keyed by a month string, each with its own reward list, and
 * pageable and sort describe the paging. Every property is nullable, so an absent key reads as
 * null.
 */
package pedometer

import com.google.gson.annotations.SerializedName

data class PedometerMissionCompleteDataDto(

	@SerializedName("content")
	val content: List<ContentDto?>?,

	@SerializedName("empty")
	val empty: Boolean?,

	@SerializedName("first")
	val first: Boolean?,

	@SerializedName("last")
	val last: Boolean?,

	@SerializedName("number")
	val number: Int?,

	@SerializedName("numberOfElements")
	val numberOfElements: Int?,

	@SerializedName("pageable")
	val pageable: PageableDto?,

	@SerializedName("size")
	val size: Int?,

	@SerializedName("sort")
	val sort: SortDto?,

	@SerializedName("totalElements")
	val totalElements: Int?,

	@SerializedName("totalPages")
	val totalPages: Int?
) {
    /**
     * Both content and each of its items may be null, so callers must skip nulls before reading
     * month or rewardList.
     */
    data class ContentDto(

		@SerializedName("month")
		val month: String?,

		@SerializedName("attendanceCount")
		val attendanceCount: Int?,

		@SerializedName("rewardList")
		val rewardList: List<RewardDto?>?
	){
    /**
     * Declared inside ContentDto, so outside code names it ContentDto.RewardDto.
     */
    data class RewardDto(

		@SerializedName("actionType")
		val actionType: String?,

		@SerializedName("amount")
		val amount: Int?,

		@SerializedName("basis")
		val basis: Int?,

		@SerializedName("code")
		val code: String?,

		@SerializedName("received")
		val received: Boolean?,

		@SerializedName("title")
		val title: String?
	)
}

    data class PageableDto(

    @SerializedName("offset")
    val offset: Int?,

    @SerializedName("pageNumber")
    val pageNumber: Int?,

    @SerializedName("pageSize")
    val pageSize: Int?,

    @SerializedName("paged")
    val paged: Boolean?,

    @SerializedName("sort")
    val sort: SortDto?,

    @SerializedName("unpaged")
    val unpaged: Boolean?


)

    /**
     * Used by both the outer sort field and PageableDto.sort, so one JSON shape parses in both
     * places.
     */
    data class SortDto(



    @SerializedName("empty")
    val empty: Boolean?,

    @SerializedName("sorted")
    val sorted: Boolean?,

    @SerializedName("unsorted")
    val unsorted: Boolean?
)
}
