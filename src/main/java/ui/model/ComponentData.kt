/*
 * Pairs a content component with its analytics type and an optional API payload, and offers
 * null-tolerant index lookups that walk sections, then their categories as blocks, then block
 * items.
 */
package ui.model

import analytics.AnalyticsSource
import app.content.Component
import app.content.Margin
import app.content.Title

data class ComponentData(
    val componentType: AnalyticsSource.ComponentType,
    val component: Component,
    var apiData: Any? = null,
) {
    /**
     * Declared in the body, so it is left out of equals, hashCode and copy.
     */
    var expanded: Boolean = true

    // Unchecked cast of the API payload to the caller's expected type
    @Suppress("UNCHECKED_CAST")
    fun <T> getApiDataAs(): T? = apiData as T?

    fun getSections() = component.contents

    fun getSection(sectionIndex: Int = 0) = component.contents.getOrNull(sectionIndex)

    fun getBlocks(sectionIndex: Int = 0) = getSections().getOrNull(sectionIndex)?.categories

    /**
     * getBlock(1, 2) yields categories[2] of section 1, or null when either index is out of range.
     */
    fun getBlock(sectionIndex: Int = 0, blockIndex: Int = 0) = getSections().getOrNull(sectionIndex)?.categories?.getOrNull(blockIndex)

    fun getItems(sectionIndex: Int = 0, blockIndex: Int = 0) = getBlocks(sectionIndex)?.getOrNull(blockIndex)?.items

    /**
     * Always reads from section 0, block 0.
     */
    fun getTarget(index: Int = 0) = getItems()?.get(index)?.options

    data class ComponentHeaderData(
        val margin: Margin?,
        val title: Title?,
        val subTitle: String?,
    )
}
