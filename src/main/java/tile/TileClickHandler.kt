package tile

/**
 * Takes the clicks of home components; the home view model handles them.
 */
interface TileClickHandler {
    fun onTileClick(event: TileClickEvent)
}
