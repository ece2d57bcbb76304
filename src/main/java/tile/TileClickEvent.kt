package tile

import analytics.AnalyticsSource

/**
 * A click on a home component: tappedItem is what was tapped, item the component or group it
 * belongs to, count its position there and index the component's own position, for tracking.
 */
data class TileClickEvent(
    val tappedItem: Any?,
    val item: Any?,
    val count: Int,
    val type: AnalyticsSource.ComponentType?,
    val index: Int?
)
