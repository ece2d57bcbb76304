/*
 * Nested immutable data classes for a parsed response: data holds a body list of items. Each item
 * carries display text, URLs, a type and status, integer counters and a list of background and
 * focus image URL pairs.
 */
package app.garveza

data class GarvezaEntity(
    val data: GarvezaData
) {
    data class GarvezaData(
        val body: List<GarvezaItem>
    ) {
        data class ImageItem(
            val bgImageUrl: String,
            val focusImageUrl: String
        )

        /**
         * The vote and draw start and end times are kept as raw strings, and no parsing or
         * ordering check is done here.
         */
        data class GarvezaItem(
            val id: String,
            val title: String,
            val promotionText: String,
            val linkUrl: String,
            val liveImageUrl: String,
            val type: String,
            val images: List<ImageItem>,
            val status: String,
            val voteStartAt: String,
            val voteEndAt: String,
            val drawStartAt: String,
            val drawEndAt: String,
            val deductMileage: Int,
            val currentVoteCount: Int,
            val purposeVoteCount: Int,
            val progressBarColor: String
        )
    }
}
