package searchhome

import api.response.BaseDto
import Kc.c_2

/**
 * Holds autocomplete entries; data is non-null but may be empty.
 */
data class AutoCompleteKeywordDto(
    @c_2(value = "data")
    private val data: List<AutoCompleteItem>
) : BaseDto() {

    fun getEntries(): List<AutoCompleteItem> {
        return data
    }

    /**
     * label and subData are the only optional fields; the mapper keeps a null subData as null
     * rather than empty.
     */
    data class AutoCompleteItem(
        @c_2(value = "type")
        private val type: String,
        @c_2(value = "url")
        private val url: String,
        @c_2(value = "order")
        private val order: Int,
        @c_2(value = "text")
        private val text: String,
        @c_2(value = "highlight")
        private val highlight: String,
        @c_2(value = "label")
        private val label: String?,
        @c_2(value = "subData")
        private val subData: List<SubData>?
    ) {

        fun getHighlightValue(): String {
            return highlight
        }

        fun getLabelText(): String? {
            return label
        }

        /**
         * order is not copied by toAutoCompleteKeyword, so it exists only on this type.
         */
        fun getOrderValue(): Int {
            return order
        }

        fun getSubDataList(): List<SubData>? {
            return subData
        }

        fun getTextValue(): String {
            return text
        }

        fun getTypeValue(): String {
            return type
        }

        fun getUrlValue(): String {
            return url
        }

    }

    /**
     * Unlike the parent item, every field here is required, and order is also dropped by the
     * mapper.
     */
    data class SubData(
        @c_2(value = "order")
        private val order: Int,
        @c_2(value = "text")
        private val text: String,
        @c_2(value = "type")
        private val type: String,
        @c_2(value = "typeName")
        private val typeName: String,
        @c_2(value = "url")
        private val url: String,
        @c_2(value = "highlight")
        private val highlight: String
    ) {

        fun getHighlightValue(): String {
            return highlight
        }

        fun getOrderValue(): Int {
            return order
        }

        fun getTextValue(): String {
            return text
        }

        fun getTypeValue(): String {
            return type
        }

        fun getTypeNameValue(): String {
            return typeName
        }

        fun getUrlValue(): String {
            return url
        }

    }

}
