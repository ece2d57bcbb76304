/*
 * Wraps a list of location-based rooms without any paging totals.
 */
package app.chat

data class MainLocationBasedListEntity(
    val  groupList: List<LocationBasedRoomsEntity>,
)
