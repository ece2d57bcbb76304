package app.action

import tile.TileClickHandler

/** What a home component hands its clicks to (MainHomeViewModel). */
typealias ComponentAction = TileClickHandler
