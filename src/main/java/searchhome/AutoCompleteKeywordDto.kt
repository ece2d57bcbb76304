/*
 * Describes the autocomplete response as Gson reads it: a list of suggestion items under "data",
 * each of which may carry a nested list of sub-suggestions. Fields stay private and are read only
 * through getters, which the mapper in this package uses to build entity objects.
 */
package searchhome

import api.response.BaseDto
import com.google.gson.annotations.SerializedName

data class AutoCompleteKeywordDto(
    @SerializedName(value = "data")
    private val data: List<AutoCompleteItem>
) : BaseDto() {

    fun getEntries(): List<AutoCompleteItem> {
        return data
    }

    /**
     * One top-level suggestion; label and subData are its only nullable fields, so callers must
     * handle their absence.
     */
    data class AutoCompleteItem(
        @SerializedName(value = "type")
        private val type: String,
        @SerializedName(value = "url")
        private val url: String,
        @SerializedName(value = "order")
        private val order: Int,
        @SerializedName(value = "text")
        private val text: String,
        @SerializedName(value = "highlight")
        private val highlight: String,
        @SerializedName(value = "label")
        private val label: String?,
        @SerializedName(value = "subData")
        private val subData: List<SubData>?
    ) {

        fun getHighlightValue(): String {
            return highlight
        }

        fun getLabelText(): String? {
            return label
        }

        /**
         * Order is read here, but the mapper in this package does not copy it into the entity.
         */
        fun getOrderValue(): Int {
            return order
        }

        /**
         * Returns null, not an empty list, when the response carries no subData.
         */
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
     * Nested suggestion under an item; unlike AutoCompleteItem it has no label and adds a typeName
     * field.
     */
    data class SubData(
        @SerializedName(value = "order")
        private val order: Int,
        @SerializedName(value = "text")
        private val text: String,
        @SerializedName(value = "type")
        private val type: String,
        @SerializedName(value = "typeName")
        private val typeName: String,
        @SerializedName(value = "url")
        private val url: String,
        @SerializedName(value = "highlight")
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
