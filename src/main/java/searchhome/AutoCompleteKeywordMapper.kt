/*
 * Converts the autocomplete DTO into the search3 entity by copying each item and its sub-items
 * field by field, keeping list order. Order values are dropped, and a null sub-data list stays
 * null while an empty one becomes an empty list.
 */
package searchhome

import search3.AutoCompleteKeywordEntity

fun AutoCompleteKeywordDto.toAutoCompleteKeyword(): AutoCompleteKeywordEntity {
    val itemList = ArrayList<AutoCompleteKeywordEntity.AutoCompleteItem>()
    getEntries().forEach { item ->
        val type = item.getTypeValue()
        val url = item.getUrlValue()
        val text = item.getTextValue()
        val highlight = item.getHighlightValue()
        val label = item.getLabelText()
        // The new list is created only when the DTO's sub-data is non-null, so null passes through
        // as null.
        val subDataList = item.getSubDataList()?.let { ArrayList<AutoCompleteKeywordEntity.SubData>() }
        subDataList?.let {
            item.getSubDataList()?.forEach { subData ->
                subDataList.add(
                    AutoCompleteKeywordEntity.SubData(
                        text = subData.getTextValue(),
                        type = subData.getTypeValue(),
                        typeName = subData.getTypeNameValue(),
                        url = subData.getUrlValue(),
                        highlight = subData.getHighlightValue()
                    )
                )
            }
        }
        // Items keep their source order; two DTO entries yield a two-element data list.
        itemList.add(
            AutoCompleteKeywordEntity.AutoCompleteItem(
                type = type,
                url = url,
                text = text,
                highlight = highlight,
                label = label,
                subData = subDataList
            )
        )
    }
    return AutoCompleteKeywordEntity(
        data = itemList
    )
}
