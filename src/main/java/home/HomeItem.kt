package home

import ui.model.ComponentData

/**
 * One home component as the time-sale slide (LimitedSpecialPriceComponent) reads it; its header,
 * price group and section info are read from the component (see compose.main.HomeItemParts).
 */
typealias HomeItem = ComponentData
