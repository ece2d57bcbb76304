package belnefen

import Kc.c_2
import java.io.Serializable

/**
 * Only gnbOptions has a default, so it alone may be left out when constructing. gnbPopUpTypes and
 * Items.subTitle differ in letter case from their annotation strings.
 */
data class BottomGnb(
    @c_2("codeMap")
    val codeMap: List<CodeMap>,
    @c_2("gnbOptions")
    val gnbOptions: GnbOptions? = null,
    @c_2("gnbPopupTypes")
    val gnbPopUpTypes: List<GNBPopupTypes>
) {
    data class CodeMap(
        @c_2("id")
        val id: String,
        @c_2("basePath")
        val basePath: String,
        @c_2("map")
        val map: List<Map>
    ) {
        /**
         * Inside CodeMap this name shadows kotlin.collections.Map, so List<Map> holds these page
         * and queryString pairs. Code here needs the full name for a Kotlin map.
         */
        data class Map(
            @c_2("page")
            val page: String,
            @c_2("queryString")
            val queryString: String
        )
    }

    data class GnbOptions(
        @c_2("icon")
        val icon: List<Icon>
    ) {
        data class Icon(
            @c_2("id")
            val id: String,
            @c_2("path")
            val path: List<String>
        )
    }

    data class GNBPopupTypes(
        @c_2("contents")
        val contents: List<Contents>,
        @c_2("show")
        val show: Show,
        @c_2("type")
        val type: String
    ): Serializable {
        data class Contents(
            @c_2("items")
            val items: List<Items>
        ) {
            data class Items(
                @c_2("id")
                val id: String,
                @c_2("subtitle")
                val subTitle: String,
                @c_2("targetAction")
                val targetAction: String,
                @c_2("targetUrl")
                val targetUrl: String,
                @c_2("title")
                val title: String
            )
        }

        data class Show(
            @c_2("fullPaths")
            val fullPaths: List<String>,
            @c_2("paths")
            val paths: List<String>,
            @c_2("nativeScreens")
            val nativeScreens: List<String>
        ): Serializable
    }
}
