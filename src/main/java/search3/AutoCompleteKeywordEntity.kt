/*
 * Holds an autocomplete response as a list of suggestion items, each of which may carry nested
 * sub-entries; the private constructor fields are reached only through read-only getters that
 * return them unchanged.
 */
package search3

data class AutoCompleteKeywordEntity(private val data: List<AutoCompleteItem>) {
    val items: List<AutoCompleteItem>
        get() = data

    /**
     * Only label and subData may be null here, so consumers must handle a missing label or an
     * absent sub-entry list.
     */
    data class AutoCompleteItem(
        private val type: String,
        private val url: String,
        private val text: String,
        private val highlight: String,
        private val label: String?,
        private val subData: List<SubData>?
    ) {
        val highlightText: String
            get() = highlight
        val labelValue: String?
            get() = label
        val subDataList: List<SubData>?
            get() = subData
        val textValue: String
            get() = text
        val typeName: String
            get() = type
        val urlValue: String
            get() = url
    }

    /**
     * Unlike its parent item, every field of a sub-entry is non-null.
     */
    data class SubData(
        private val text: String,
        private val type: String,
        private val typeName: String,
        private val url: String,
        private val highlight: String
    ) {
        val highlightText: String
            get() = highlight
        val textValue: String
            get() = text
        val typeValue: String
            get() = type
        val typeNameValue: String
            get() = typeName
        val urlValue: String
            get() = url
    }
}
