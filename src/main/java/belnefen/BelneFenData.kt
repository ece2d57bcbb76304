/*
 * Maps a Gson-deserialized payload of a URL, a list of tooltip cities, a list of tooltip messages
 * and a fixed message string. All properties are private, so callers read them only through the
 * getter methods. The nested TooltipMessage and TooltipCity classes are the element types of the
 * two lists. Each JSON key matches its property name through @SerializedName.
 */
package belnefen

import com.google.gson.annotations.SerializedName

data class BelneFenData(
        @SerializedName("url") private val url: String,
        @SerializedName("tooltipCities") private val tooltipCities: List<TooltipCity>,
        @SerializedName("tooltipMessages") private val tooltipMessages: List<TooltipMessage>,
        @SerializedName("fixMessage") private val fixMessage: String

) {
    /**
     * URL
     */
    fun getUrlText(): String {
        return url
    }

    /**
     * ツールチップの都市リスト
     */
    fun getTooltipCityList(): List<TooltipCity> {
        return tooltipCities
    }

    /**
     * ツールチップのメッセージリスト
     */
    fun getTooltipMessageList(): List<TooltipMessage> {
        return tooltipMessages
    }

    fun getFixMessageText(): String {
        return fixMessage
    }

    /**
     * One tooltip entry. When a Kotlin constructor call omits them, hasCity defaults to false,
     * type to an empty string and url to null.
     */
    data class TooltipMessage(
            @SerializedName("hasCity") private val hasCity: Boolean = false,
            @SerializedName("message") private val message: String,
            @SerializedName("type") private val type: String = "",
            @SerializedName("url") private val url: String? = null
    ) {
        /**
         * メッセージ
         */
        fun getMessageText(): String {
            return message
        }

        /**
         * 都市を含むか
         */
        fun getHasCityFlag(): Boolean {
            return hasCity
        }

        /**
         * URL
         */
        fun getUrlText(): String? {
            // Nullable, unlike the outer class's URL, so callers must handle entries without a
            // link.
            return url
        }

        /**
         * 種別
         */
        fun getTypeText(): String {
            return type
        }
    }

    /**
     * Pairs a city code with its display name, both required strings.
     */
    data class TooltipCity(
            @SerializedName("cityCd") private val cityCd: String,
            @SerializedName("cityName") private val cityName: String
    ) {
        /**
         * 都市コード
         */
        fun getCityCdText(): String {
            return cityCd
        }

        /**
         * 都市名
         */
        fun getCityNameText(): String {
            return cityName
        }
    }
}
