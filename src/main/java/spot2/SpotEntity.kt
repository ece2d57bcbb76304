/*
 * Immutable model pairing a titled list of items with a current index and an order URL.
 */
package spot2

data class SpotEntity(
    val currentIndex: Int,
    val orderUrl: String,
    val title: String,
    val items: List<ItemEntity>
) {
    /**
     * Only the two bullet fields may be null.
     */
    data class ItemEntity(
        val title: String,
        val mainImage: String,
        val detailUrl: String,
        val reservationUrl: String,
        val scheduleText: String,
        val productTypeText: String,
        val bulletBgColor: String?,
        val bulletTitle: String?,
    )
}
