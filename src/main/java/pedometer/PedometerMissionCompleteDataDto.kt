package pedometer

import Kc.c_2

/**
 * Every field is nullable, so a key missing from the payload leaves null instead of failing.
 * Callers must null-check each field and each entry of content.
 */
data class PedometerMissionCompleteDataDto(

	@c_2("content")
	val content: List<ContentDto?>?,

	@c_2("empty")
	val empty: Boolean?,

	@c_2("first")
	val first: Boolean?,

	@c_2("last")
	val last: Boolean?,

	@c_2("number")
	val number: Int?,

	@c_2("numberOfElements")
	val numberOfElements: Int?,

	@c_2("pageable")
	val pageable: PageableDto?,

	@c_2("size")
	val size: Int?,

	@c_2("sort")
	val sort: SortDto?,

	@c_2("totalElements")
	val totalElements: Int?,

	@c_2("totalPages")
	val totalPages: Int?
) {
    data class ContentDto(

		@c_2("month")
		val month: String?,

		@c_2("attendanceCount")
		val attendanceCount: Int?,

		@c_2("rewardList")
		val rewardList: List<RewardDto?>?
	){
    /**
     * RewardDto is nested in ContentDto, so other code refers to it as ContentDto.RewardDto.
     */
    data class RewardDto(

		@c_2("actionType")
		val actionType: String?,

		@c_2("amount")
		val amount: Int?,

		@c_2("basis")
		val basis: Int?,

		@c_2("code")
		val code: String?,

		@c_2("received")
		val received: Boolean?,

		@c_2("title")
		val title: String?
	)
}

    data class PageableDto(

    @c_2("offset")
    val offset: Int?,

    @c_2("pageNumber")
    val pageNumber: Int?,

    @c_2("pageSize")
    val pageSize: Int?,

    @c_2("paged")
    val paged: Boolean?,

    @c_2("sort")
    val sort: SortDto?,

    @c_2("unpaged")
    val unpaged: Boolean?


)

    /**
     * One type serves both the top-level sort and PageableDto.sort.
     */
    data class SortDto(



    @c_2("empty")
    val empty: Boolean?,

    @c_2("sorted")
    val sorted: Boolean?,

    @c_2("unsorted")
    val unsorted: Boolean?
)
}
