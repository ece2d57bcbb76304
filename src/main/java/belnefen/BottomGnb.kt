/*
 * Data classes that Gson fills from JSON, each key named by its SerializedName annotation.
 * BottomGnb is the root, holding code maps of page and query pairs, optional icon paths and popup
 * types with content items and show lists.
 */
package belnefen

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only gnbOptions may be absent, defaulting to null; the other two lists are declared non-null.
 */
data class BottomGnb(
    @SerializedName("codeMap")
    val codeMap: List<CodeMap>,
    @SerializedName("gnbOptions")
    val gnbOptions: GnbOptions? = null,
    @SerializedName("gnbPopupTypes")
    val gnbPopUpTypes: List<GNBPopupTypes>
) {
    data class CodeMap(
        @SerializedName("id")
        val id: String,
        @SerializedName("basePath")
        val basePath: String,
        @SerializedName("map")
        val map: List<Map>
    ) {
        data class Map(
            @SerializedName("page")
            val page: String,
            @SerializedName("queryString")
            val queryString: String
        )
    }

    data class GnbOptions(
        @SerializedName("icon")
        val icon: List<Icon>
    ) {
        data class Icon(
            @SerializedName("id")
            val id: String,
            @SerializedName("path")
            val path: List<String>
        )
    }

    /**
     * Unlike the rest of BottomGnb, popup types implement Serializable, so every class they hold
     * as a field, Contents, Items and Show, must implement it as well or Java serialization fails.
     */
    data class GNBPopupTypes(
        @SerializedName("contents")
        val contents: List<Contents>,
        @SerializedName("show")
        val show: Show,
        @SerializedName("type")
        val type: String
    ): Serializable {
        data class Contents(
            @SerializedName("items")
            val items: List<Items>
        ): Serializable {
            data class Items(
                @SerializedName("id")
                val id: String,
                @SerializedName("subtitle")
                val subTitle: String,
                @SerializedName("targetAction")
                val targetAction: String,
                @SerializedName("targetUrl")
                val targetUrl: String,
                @SerializedName("title")
                val title: String
            ): Serializable
        }

        /**
         * Holds three separate string lists as given; no matching against them happens in these
         * classes.
         */
        data class Show(
            @SerializedName("fullPaths")
            val fullPaths: List<String>,
            @SerializedName("paths")
            val paths: List<String>,
            @SerializedName("nativeScreens")
            val nativeScreens: List<String>
        ): Serializable
    }
}
