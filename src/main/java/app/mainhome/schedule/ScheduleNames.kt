package app.mainhome.schedule

import app.content.Component
import app.content.Margin
import ui.model.ComponentData

// The names the schedule list reads, over the fields ComponentData and Component declare.
val ComponentData.content: Component get() = component
var ComponentData.isExpanded: Boolean
    get() = expanded
    set(value) { expanded = value }
val Component.label: Margin? get() = margin
/** The component id, which the schedule cards are given (as the other home components' index). */
val Component.maxCount: Int? get() = id
