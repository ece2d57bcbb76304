package item

import ui.model.ComponentData

/** The theme component's item: the component data it is handed. */
typealias ThemeItem = ComponentData
