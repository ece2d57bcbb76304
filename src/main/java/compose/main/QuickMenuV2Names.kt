package compose.main

import app.content.Component
import ui.model.ComponentData

/** The component id, which the quick menu hands its items as their section index. */
val Component.columnCount: Int? get() = id

/** The block in row [rowIndex] of the first section. */
fun ComponentData.getBlock(rowIndex: Int) = getBlock(sectionIndex = 0, blockIndex = rowIndex)
