/*
 * Gson model for a component whose contents hold categories, with helpers that walk that nesting
 * and return null instead of throwing on out-of-range indexes.
 */
package app.content

import com.google.gson.annotations.SerializedName

data class Component(
    @SerializedName("contents") val contents: List<Content>,
    @SerializedName("title") val title: Title?,
    @SerializedName("margin") val margin: Margin?,
    @SerializedName("frontComponentName") val frontComponentName: String,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("id") val id: Int?,
    @SerializedName("backgroundColor") val backgroundColor: String?
) {
    fun getCategories(i: Int = 0): List<Category>? {
        return contents.getOrNull(i)?.categories
    }

    /**
     * categoryIndex selects the content and itemIndex the category within it; e.g. (1, 2) returns
     * contents[1].categories[2].items.
     */
    fun getCategoryItems(categoryIndex: Int = 0, itemIndex: Int = 0): List<Item>? {
        return getCategories(categoryIndex)?.getOrNull(itemIndex)?.items
    }

    // True when any category of the first content has items
    fun hasItems(): Boolean {
        return contents.isNotEmpty() && contents.first().categories.any { it.items.isNotEmpty() }
    }
}
